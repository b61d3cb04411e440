/*
 * Holds one alignment line of a SAM text file as twelve strings: the eleven mandatory
 * tab-separated columns plus everything after them. SAMReader.parseSAMLine fills it. Numeric
 * columns stay as text, so code that needs numbers, such as the sorter and indexer, parses pos and
 * flag itself. Fields a short line lacks remain null.
 */
package brasalor.bioIO.SAM;

public class SAM {

    private String queryName;
    /**
     * Decimal text of the bitwise flag; the position sorter parses it and tests bit 0x10 to order
     * strands.
     */
    private String flag;
    private String refName;
    /**
     * Text of the alignment position; SAMIndexer divides its parsed value by binSize to choose a
     * bin.
     */
    private String pos;
    private String mapQual;
    private String cigar;
    private String refNameOfMate;
    private String posOfMate;
    private String templateLen;
    /**
     * Its length serves as a tie-breaking key when sorting by position.
     */
    private String seq;
    private String qual;
    /**
     * The whole remainder after the eleventh tab, with inner tabs kept, so several optional fields
     * sit in this one string; null when the line has exactly eleven columns.
     */
    private String tag;

    public String getQueryName() {
        return queryName;
    }

    public void setQueryName(String queryName) {
        this.queryName = queryName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }



    public String getRefName() {
        return refName;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getMapQual() {
        return mapQual;
    }

    public void setMapQual(String mapQual) {
        this.mapQual = mapQual;
    }

    public String getCigar() {
        return cigar;
    }

    public void setCigar(String cigar) {
        this.cigar = cigar;
    }

    public String getRefNameOfMate() {
        return refNameOfMate;
    }

    public void setRefNameOfMate(String refNameOfMate) {
        this.refNameOfMate = refNameOfMate;
    }

    public String getPosOfMate() {
        return posOfMate;
    }

    public void setPosOfMate(String posOfMate) {
        this.posOfMate = posOfMate;
    }

    public String getTemplateLen() {
        return templateLen;
    }

    public void setTemplateLen(String templateLen) {
        this.templateLen = templateLen;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getQual() {
        return qual;
    }

    public void setQual(String qual) {
        this.qual = qual;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // Concatenates every field, printing absent ones as "null".
        return "SAM{" + "queryName=" + queryName + ", flag=" + flag + ", refName=" + refName + ", pos=" + pos + ", mapQual=" + mapQual + ", cigar=" + cigar + ", refNameOfMate=" + refNameOfMate + ", posOfMate=" + posOfMate + ", templateLen=" + templateLen + ", seq=" + seq + ", qual=" + qual + ", tag=" + tag + '}';
    }



}
