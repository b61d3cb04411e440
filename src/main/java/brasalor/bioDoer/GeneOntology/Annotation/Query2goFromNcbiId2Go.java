/*
 * Takes a map from each query to its ids, pools all the ids so NcbiId2GoMapper is asked once for
 * the whole batch, then unions the GO numbers of each query's ids. Both setters must be called
 * before query2go.
 */
package brasalor.bioDoer.GeneOntology.Annotation;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Gives each query the GO numbers of all its ids, looking every id up once in the formatted
 * idmapping database.
 */
public class Query2goFromNcbiId2Go {

	private HashMap<String, HashSet<String>> query2GI;
	private File idmappingFile;

	public Query2goFromNcbiId2Go setQuery2GI(HashMap<String, HashSet<String>> query2GI) {
		this.query2GI = query2GI;
		return this;
	}

	public Query2goFromNcbiId2Go setIdmappingFile(File idmappingFile) {
		this.idmappingFile = idmappingFile;
		return this;
	}

	public Query2goFromNcbiId2Go setIdmappingFile(String idmappingFile) {
		return setIdmappingFile(new File(idmappingFile));
	}

	public HashMap<String, HashSet<Integer>> query2go() throws IOException {
		HashSet<String> allIds = new HashSet<>();
		for (HashSet<String> ids : query2GI.values()) {
			allIds.addAll(ids);
		}
		HashMap<String, HashSet<Integer>> id2Go = new NcbiId2GoMapper().ncbiId2go(allIds, idmappingFile);
		HashMap<String, HashSet<Integer>> query2Go = new HashMap<>();
		for (String query : query2GI.keySet()) {
			HashSet<Integer> goSet = new HashSet<>();
			for (String id : query2GI.get(query)) {
				// Ids with no GO entry add nothing, so a query whose ids all miss still appears,
				// with an empty set.
				goSet.addAll(id2Go.getOrDefault(id, new HashSet<>()));
			}
			query2Go.put(query, goSet);
		}
		return query2Go;
	}
}
