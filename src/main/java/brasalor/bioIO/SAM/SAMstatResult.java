/*
 * Carries statistics for one reference region between the code that computes them and the code
 * that reports them. The class has no logic of its own, only accessors. Counters and abundance
 * start at zero, while lenMap stays null until it is set. The reference and coordinates are kept
 * as text, not parsed numbers.
 */
package brasalor.bioIO.SAM;

import java.util.LinkedHashMap;

public class SAMstatResult {

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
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

    public int getUniqCount() {
        return uniqCount;
    }

    public void setUniqCount(int uniqCount) {
        this.uniqCount = uniqCount;
    }

    public int getMultiCount() {
        return multiCount;
    }

    public void setMultiCount(int multiCount) {
        this.multiCount = multiCount;
    }

    public double getAbundance() {
        return abundance;
    }

    public void setAbundance(double abundance) {
        this.abundance = abundance;
    }

    public int getSenseCounts() {
        return senseCounts;
    }

    public void setSenseCounts(int senseCounts) {
        this.senseCounts = senseCounts;
    }

    public int getAntiSenseCounts() {
        return antiSenseCounts;
    }

    public void setAntiSenseCounts(int antiSenseCounts) {
        this.antiSenseCounts = antiSenseCounts;
    }

    public LinkedHashMap<String, Integer> getLenMap() {
        // Returns the held map itself, so callers that change it change this object's state.
        return lenMap;
    }

    public void setLenMap(LinkedHashMap<String, Integer> lenMap) {
        this.lenMap = lenMap;
    }

    public int getDiffSpe() {
        return diffSpe;
    }

    public void setDiffSpe(int diffSpe) {
        this.diffSpe = diffSpe;
    }
    /**
     * With no initializer it defaults to 0.
     */
    private int diffSpe;//differentiate species

    private String ref;
    private String start;
    private String end;
    private int uniqCount = 0;
    private int multiCount = 0;
    private double abundance = 0;
    private int senseCounts = 0;
    private int antiSenseCounts = 0;
    /**
     * Maps a length key given as text to a count; it is null until setLenMap is called.
     */
    private LinkedHashMap<String, Integer> lenMap;
    
}
