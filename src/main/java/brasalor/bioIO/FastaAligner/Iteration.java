package brasalor.bioIO.FastaAligner;

import java.util.ArrayList;

/**
 * One query of a fasta36 report with its hits.
 */
public class Iteration {
    private final ArrayList<Hit> hitArr = new ArrayList<>();

    /**
     * Returns the live list, which the reader fills directly.
     */
    public ArrayList<Hit> getHitArr() {
        return hitArr;
    }
}
