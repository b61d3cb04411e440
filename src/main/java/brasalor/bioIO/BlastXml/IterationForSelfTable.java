/*
 * Blast iteration that also holds hits for a self-defined table.
 */
package brasalor.bioIO.BlastXml;

import java.util.ArrayList;

public class IterationForSelfTable extends Iteration{

    public ArrayList<HitForSelfDefinedTable> getHit4self() {
        return hit4self;
    }

    public void setHit4self(ArrayList<HitForSelfDefinedTable> hit4self) {
        this.hit4self = hit4self;
    }

    /**
     * Starts as an empty list rather than null.
     */
    private ArrayList<HitForSelfDefinedTable>hit4self = new ArrayList<>();
}
