package brasalor.bioIO.FastaAligner;

/**
 * One aligned pair of a fasta36 -m 10 report; the aligned strings are kept as displayed, gaps
 * included.
 */
public class Hsp {
    private String queryName;
    private String subjectName;
    private String query_alignment_string = "";
    private String subject_alignment_string = "";
    private String al_cons = "";
    private String fa_expect;
    private String query_al_start;
    private String query_al_stop;
    private String subject_al_start;
    private String subject_al_stop;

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
}
