/*
 * Loads every term of the file named by setDatabaseFile into dbHash; makeDB must fill it before
 * getDbHash is used.
 */
package brasalor.bioIO.GeneOntology.EnrichMent;

import java.io.IOException;
import java.util.HashMap;

/**
 * The [Term] records of a go-basic.obo file, keyed by the term's number and by its alt_ids'.
 */
public class GObasicOboDatabase {

    private String databaseFile;
    private final HashMap<Integer, GOoboTerm> dbHash = new HashMap<>();

    public void setDatabaseFile(String databaseFile) {
        this.databaseFile = databaseFile;
    }

    public GObasicOboDatabase makeDB() throws IOException {
        GObasicOboReader reader = new GObasicOboReader();
        reader.setInFile(databaseFile);
        while (reader.hasNext()) {
            GOoboTerm term = reader.getNextTerm();
            // A primary id replaces whatever is stored under it.
            dbHash.put(term.getId(), term);
            for (int altId : term.getAlt_ids()) {
                // An alt_id never replaces an existing entry, so a term's own id wins over another
                // term's alt_id.
                dbHash.putIfAbsent(altId, term);
            }
        }
        // Returns this so that loading can be chained.
        return this;
    }

    public HashMap<Integer, GOoboTerm> getDbHash() {
        return dbHash;
    }
}
