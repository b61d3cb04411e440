/*
 * Loads a tab-separated table into a query-to-ID-set map. Each line has a query name, a tab, then
 * comma-separated IDs.
 */
package brasalor.bioDoer.GeneOntology.Annotation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class Query2NcbiIdReader {
	
	public static HashMap<String, HashSet<String>> readQuery2GiTable(String Query2GiTablePath) throws IOException
	{
		return readQuery2NcbiIdTable(new File (Query2GiTablePath));	
	}

	/**
	 * Repeated query names merge into one set, and duplicate IDs collapse. A line without a tab,
	 * including an empty line, makes info[1] throw ArrayIndexOutOfBoundsException. IDs are not
	 * trimmed, so "a, b" keeps " b" with its space.
	 */
	public static HashMap<String, HashSet<String>> readQuery2NcbiIdTable(File Query2GiTable) throws FileNotFoundException, IOException
	{
		
		HashMap<String, HashSet<String>> query2GiHash = new HashMap<>();
		BufferedReader br = new BufferedReader(new FileReader(Query2GiTable));
		String inline;
		while((inline=br.readLine())!=null)
		{
			String []info=inline.split("\t");
			String queryName = info[0];
			String []NcbiIds =info[1].split(",");
			if(query2GiHash.containsKey(queryName))
			{
				query2GiHash.get(queryName).addAll(Arrays.asList(NcbiIds));
			}
			else {
				HashSet<String> giHash = new HashSet<>();
				giHash.addAll(Arrays.asList(NcbiIds));
				query2GiHash.put(queryName,giHash );
			}
			
			
		}
		br.close();
		return query2GiHash;
		
	}
	

}
