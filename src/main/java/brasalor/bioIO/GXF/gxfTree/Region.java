package brasalor.bioIO.GXF.gxfTree;

/**
 * A stretch of a chromosome; start and end are kept as the text of the file.
 */
public class Region {
    private String chrId;
    /**
     * Parse start and end before comparing, since as text "100" sorts before "20".
     */
    private String start;
    private String end;
    private String strand;

    public String getChrId() {
        return chrId;
    }

    public void setChrId(String chrId) {
        this.chrId = chrId;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getStrand() {
        return strand;
    }

    public void setStrand(String strand) {
        this.strand = strand;
    }
}
