package brasalor.bioIO.ORF;

import java.util.HashMap;

/**
 * Translates a coding sequence with the standard genetic code: '*' for a stop codon, 'X' for a
 * codon with other letters; a trailing partial codon is dropped.
 */
public class Translater {

    private static final String BASES = "TCAG";
    /**
     * Indexed 16*first + 4*second + third over TCAG: ATG is 2*16 + 0*4 + 3 = 35, which is 'M'.
     */
    private static final String AMINO_ACIDS = "FFLLSSSSYY**CC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG";
    private final HashMap<String, Character> codon2Aa = new HashMap<>();

    public Translater() {
        for (int i = 0; i < 64; i++) {
            String codon = "" + BASES.charAt(i / 16) + BASES.charAt(i / 4 % 4) + BASES.charAt(i % 4);
            codon2Aa.put(codon, AMINO_ACIDS.charAt(i));
        }
    }

    public String translate(String cds) {
        // RNA input maps onto the same table once U becomes T. Lower case works because it is
        // upper-cased first.
        String seq = cds.toUpperCase().replace('U', 'T');
        StringBuilder pep = new StringBuilder(seq.length() / 3);
        // A trailing 1 or 2 bases are dropped: 8 bases give 2 residues.
        for (int i = 0; i + 3 <= seq.length(); i += 3) {
            pep.append(codon2Aa.getOrDefault(seq.substring(i, i + 3), 'X'));
        }
        return pep.toString();
    }
}
