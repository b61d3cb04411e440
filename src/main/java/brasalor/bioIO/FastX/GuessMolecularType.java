package brasalor.bioIO.FastX;

import java.io.File;
import java.io.IOException;

public class GuessMolecularType {

    /**
     * True when at least 90% of the letters in the file's sequences are A, C, G, T, U or N.
     */
    public static boolean isNuclFile(File inFasta) throws IOException {
        long letters = 0;
        long nuclLetters = 0;
        FastaReader fr = new FastaReader(inFasta);
        while (fr.hasNext()) {
            // Only letters count, so newlines, gaps and digits do not lower the ratio.
            for (char c : fr.getNext().getSeq().toUpperCase().toCharArray()) {
                if (Character.isLetter(c)) {
                    letters++;
                    if ("ACGTUN".indexOf(c) >= 0) {
                        nuclLetters++;
                    }
                }
            }
        }
        // No letters means not nucleotide. For example, 90 of 100 letters passes, since 90 >=
        // 90.0.
        return letters > 0 && nuclLetters >= 0.9 * letters;
    }
}
