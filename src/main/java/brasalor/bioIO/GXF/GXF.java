/*
 * Holds one GTF/GFF annotation line, extending a Region that supplies chromosome, start, end and
 * strand. The remaining columns, including score and phase, are kept as raw strings, so a "."
 * placeholder is stored unchanged. The attribute column is held as a map from key to its values,
 * and the original line text can be stored alongside.
 */
package brasalor.bioIO.GXF;

import brasalor.bioIO.GXF.gxfTree.Region;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public class GXF extends Region {
    private String source;
    private String feature;
    private String score;
    private String phase;
    private String originalRegord;

    /**
     * The line as read from the file.
     */
    public String getOriginalRegord() {
        return originalRegord;
    }

    public void setOriginalRegord(String originalRegord) {
        this.originalRegord = originalRegord;
    }


    public LinkedHashMap<String,LinkedHashSet<String>> getAttributes() {
        return attributes;
    }

    public void setAttributes(LinkedHashMap<String,LinkedHashSet<String>> attributes) {
        this.attributes = attributes;
    }

    /**
     * Linked collections keep keys and values in the order they were inserted; a repeated value
     * under the same key is stored once.
     */
    private LinkedHashMap<String,LinkedHashSet<String>> attributes;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    
    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    /**
     * Uses the inherited Region getters for chromosome, start, end and strand, so the output
     * follows the column order of an annotation line.
     */
    @Override
    public String toString() {
        return "GXF{" +
                "chrId=" + this.getChrId() +
                ", source=" + source +
                ", feature=" + feature +
                ", start=" + this.getStart() +
                ", end=" + this.getEnd() +
                ", score=" + score +
                ", strand=" + this.getStrand() +
                ", phase=" + phase +
                ", attributes=" + attributes +
                '}';
    }
}
