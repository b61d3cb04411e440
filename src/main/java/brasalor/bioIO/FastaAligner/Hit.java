/*
 * Holds one aligned subject: its description and the HSPs found against it.
 */
package brasalor.bioIO.FastaAligner;

import java.util.ArrayList;

public class Hit {
    private String description;

    /**
     * Null until setHspArr is called, since it has no initializer.
     */
    private ArrayList<Hsp> hspArr;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<Hsp> getHspArr() {
        return hspArr;
    }

    public void setHspArr(ArrayList<Hsp> hspArr) {
        this.hspArr = hspArr;
    }
}
