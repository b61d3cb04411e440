package brasalor.bioIO.GeneOntology.EnrichMent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Each term's ancestors over is_a and part_of, and its level: a namespace root is level 1, any
 * other term one more than its nearest parent's level.
 */
public class GOLevelGetter {

    private final HashMap<Integer, GOoboTerm> dbHash;
    /**
     * Memo for getAncestors; the set handed out is the one stored here, so a caller changing it
     * changes what later calls return.
     */
    private final HashMap<Integer, HashSet<Integer>> id2Ancestors = new HashMap<>();
    /**
     * Memo for getLevel; a term's level is fixed once computed.
     */
    private final HashMap<Integer, Integer> id2Level = new HashMap<>();

    public GOLevelGetter(HashMap<Integer, GOoboTerm> dbHash) {
        this.dbHash = dbHash;
    }

    /**
     * Direct parents, is_a first, then part_of; an id missing from dbHash has none and so counts
     * as a root.
     */
    private ArrayList<Integer> getParents(int goId) {
        ArrayList<Integer> parents = new ArrayList<>();
        GOoboTerm term = dbHash.get(goId);
        if (term != null) {
            parents.addAll(term.getIs_a());
            parents.addAll(term.getPart_of());
        }
        return parents;
    }

    /**
     * The term's own id for one of its alt_ids; an id not in the database stays as it is.
     */
    public int getPrimaryId(int goId) {
        GOoboTerm term = dbHash.get(goId);
        return term == null ? goId : term.getId();
    }

    public HashSet<Integer> getAncestors(int goId) {
        HashSet<Integer> ancestors = id2Ancestors.get(goId);
        if (ancestors == null) {
            ancestors = new HashSet<>();
            // Relies on is_a/part_of having no cycle; a term's memo entry is stored only after all
            // of its parents are done.
            for (int parent : getParents(goId)) {
                ancestors.add(parent);
                ancestors.addAll(getAncestors(parent));
            }
            id2Ancestors.put(goId, ancestors);
        }
        return ancestors;
    }

    public int getLevel(int goId) {
        Integer level = id2Level.get(goId);
        if (level == null) {
            level = Integer.MAX_VALUE;
            for (int parent : getParents(goId)) {
                // The nearest root wins: parents at levels 2 and 4 give level 3.
                level = Math.min(level, getLevel(parent) + 1);
            }
            // Only a term without parents still holds MAX_VALUE here; it is a root.
            if (level == Integer.MAX_VALUE) {
                level = 1;
            }
            id2Level.put(goId, level);
        }
        return level;
    }
}
