package brasalor.bioIO.FastX;

/**
 * One FASTA record: the header line after '>' and the sequence lines as written, line breaks kept.
 */
public class Fasta {

    private String id;
    private String seq;

    public String getId() {
        return id;
    }

    public Fasta setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * The first word of the header line.
     */
    public String getFormatId() {
        // A null id throws. An id of only spaces gives "". For example, "chr1 some text" gives
        // "chr1".
        return id.trim().split("\\s+")[0];
    }

    public String getSeq() {
        return seq;
    }

    public Fasta setSeq(String seq) {
        this.seq = seq;
        return this;
    }

    /**
     * BASES and COMPLEMENTS pair by index, so both must keep the same length and order; e.g. 'R'
     * at index 5 maps to 'Y', 'U' to 'A'.
     */
    private static final String BASES = "ACGTURYKMBVDHacgturykmbvdh";
    private static final String COMPLEMENTS = "TGCAAYRMKVBHDtgcaayrmkvbhd";

    /**
     * Reverse complement, IUPAC ambiguity codes included; case is kept and other letters (S, W, N,
     * gaps) are kept as they are.
     */
    public String getRevAndComp() {
        StringBuilder sb = new StringBuilder(seq.length());
        // Line breaks in seq are reversed too, so the trailing newline from FastaReader ends up at
        // the front.
        for (int i = seq.length() - 1; i >= 0; i--) {
            char c = seq.charAt(i);
            int k = BASES.indexOf(c);
            sb.append(k < 0 ? c : COMPLEMENTS.charAt(k));
        }
        return sb.toString();
    }
}
