/*
 * Works as an iterator: the constructor and each getNext leave the next header line buffered,
 * hasNext only checks it, and the reader closes itself once the file is used up.
 */
package brasalor.bioIO.FastX;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads FASTA records one by one, keeping the next header line buffered.
 */
public class FastaReader {

    private final BufferedReader br;
    private String headerLine;

    public FastaReader(String inFasta) throws IOException {
        this(new File(inFasta));
    }

    public FastaReader(File inFasta) throws IOException {
        br = new BufferedReader(new FileReader(inFasta));
        // Skips any lines before the first '>' header, so a file without one makes hasNext false
        // at once.
        while ((headerLine = br.readLine()) != null && !headerLine.startsWith(">")) {
        }
    }

    public boolean hasNext() {
        return headerLine != null;
    }

    public Fasta getNext() throws IOException {
        Fasta curFa = new Fasta().setId(headerLine.substring(1));
        StringBuilder seqSb = new StringBuilder();
        while ((headerLine = br.readLine()) != null && !headerLine.startsWith(">")) {
            // Every sequence line gets a trailing line break, so the sequence keeps its original
            // line layout.
            seqSb.append(headerLine).append("\n");
        }
        if (headerLine == null) {
            br.close();
        }
        return curFa.setSeq(seqSb.toString());
    }
}
