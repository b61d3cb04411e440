/*
 * Holds the four lines of one FASTQ record as plain strings.
 */
package brasalor.bioIO.FastX;

/**
 * One four-line FASTQ record; the id is the header line as written, '@' included.
 */
public class Fastq {

    private String id;
    private String seq;
    private String plusInfo;
    private String quality;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getPlusInfo() {
        return plusInfo;
    }

    public void setPlusInfo(String plusInfo) {
        this.plusInfo = plusInfo;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    @Override
    public String toString() {
        // Rebuilds the record as four lines, each ending in a line break, so records can be
        // written back to back; the id is written as stored, with its '@'.
        return id + "\n" + seq + "\n" + plusInfo + "\n" + quality + "\n";
    }
}
