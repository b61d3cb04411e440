/*
 * Holds one aligned pair from the -m 10 reader, with every number kept as the report's text, and
 * cuts its strings to the aligned region once reading ends. trimToAlignment asks column for the
 * string positions of the query's al_start and al_stop residues, then cuts the query, subject and
 * al_cons strings at those same positions.
 */
package brasalor.bioIO.FastaAligner;

/**
 * One aligned pair of a fasta36 -m 10 report; the aligned strings and al_cons are kept as displayed,
 * gaps included, then cut to the aligned columns.
 */
public class Hsp {
    private String queryName;
    private String subjectName;
    /**
     * The three strings start empty so the reader can append lines to them.
     */
    private String query_alignment_string = "";
    private String subject_alignment_string = "";
    private String al_cons = "";
    private String fa_expect;
    private String query_al_start;
    private String query_al_stop;
    private String subject_al_start;
    private String subject_al_stop;
    /**
     * Number of the first non-gap query character; column counts residues from it.
     */
    private String query_al_display_start;

    public String getQueryName() {
        return queryName;
    }

    public void setQueryName(String queryName) {
        this.queryName = queryName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getQuery_alignment_string() {
        return query_alignment_string;
    }

    public void setQuery_alignment_string(String query_alignment_string) {
        this.query_alignment_string = query_alignment_string;
    }

    public String getSubject_alignment_string() {
        return subject_alignment_string;
    }

    public void setSubject_alignment_string(String subject_alignment_string) {
        this.subject_alignment_string = subject_alignment_string;
    }

    public String getAl_cons() {
        return al_cons;
    }

    public void setAl_cons(String al_cons) {
        this.al_cons = al_cons;
    }

    public String getFa_expect() {
        return fa_expect;
    }

    public void setFa_expect(String fa_expect) {
        this.fa_expect = fa_expect;
    }

    public String getQuery_al_start() {
        return query_al_start;
    }

    public void setQuery_al_start(String query_al_start) {
        this.query_al_start = query_al_start;
    }

    public String getQuery_al_stop() {
        return query_al_stop;
    }

    public void setQuery_al_stop(String query_al_stop) {
        this.query_al_stop = query_al_stop;
    }

    public String getSubject_al_start() {
        return subject_al_start;
    }

    public void setSubject_al_start(String subject_al_start) {
        this.subject_al_start = subject_al_start;
    }

    public String getSubject_al_stop() {
        return subject_al_stop;
    }

    public void setSubject_al_stop(String subject_al_stop) {
        this.subject_al_stop = subject_al_stop;
    }

    public void setQuery_al_display_start(String query_al_display_start) {
        this.query_al_display_start = query_al_display_start;
    }

    /**
     * Keeps the columns from the one showing the query's residue al_start to the one showing
     * al_stop; residues are counted from al_display_start (downwards on the reverse strand), and
     * '-' (leading pads and gaps) is no residue. The subject and al_cons share these columns.
     */
    public void trimToAlignment() {
        // With al_display_start 10, query '--ACG-T', al_start 11 and al_stop 13, the residues A,
        // C, G and T sit at columns 2, 3, 4 and 6 as 10 to 13. So from is 3, to is 7, and the
        // query becomes 'CG-T'.
        long start = Long.parseLong(query_al_start);
        long stop = Long.parseLong(query_al_stop);
        // On the reverse strand al_stop is below al_start, so residues count down: display start
        // 21 over 'AC-GT' with al_start 20 and al_stop 18 gives columns 1 to 4, 'C-GT'.
        int step = stop < start ? -1 : 1;
        int from = column(start, step);
        int to = column(stop, step) + 1;
        query_alignment_string = query_alignment_string.substring(from, to);
        subject_alignment_string = subject_alignment_string.substring(from, to);
        // al_cons can be shorter than the aligned strings, so both bounds are clipped to its
        // length.
        al_cons = al_cons.substring(Math.min(from, al_cons.length()), Math.min(to, al_cons.length()));
    }

    private int column(long residue, int step) {
        // Starting one step before the display start gives the first non-gap character exactly
        // that number.
        long pos = Long.parseLong(query_al_display_start) - step;
        for (int i = 0; i < query_alignment_string.length(); i++) {
            if (query_alignment_string.charAt(i) != '-' && (pos += step) == residue) {
                return i;
            }
        }
        // Reached when no non-gap column holds the residue.
        return -1;
    }
}
