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
     * Reverse complement; case is kept and letters other than A, C, G, T and U are kept as they
     * are.
     */
    public String getRevAndComp() {
        StringBuilder sb = new StringBuilder(seq.length());
        for (int i = seq.length() - 1; i >= 0; i--) {
            char c = seq.charAt(i);
            switch (c) {
                case 'A': c = 'T'; break;
                case 'T': case 'U': c = 'A'; break;
                case 'C': c = 'G'; break;
                case 'G': c = 'C'; break;
                case 'a': c = 't'; break;
                case 't': case 'u': c = 'a'; break;
                case 'c': c = 'g'; break;
                case 'g': c = 'c'; break;
                default: break;
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
