package brasalor.bioDoer.GeneOntology.Annotation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.zip.GZIPInputStream;

import sybeLia.PredictGzipFileUncompressedSize;

/**
 * Maps a set of IDs to GO term numbers by scanning a gzip-compressed idmapping table once, keeping
 * only lines that name a requested ID. Progress can be polled through gi2goReadingProgress while
 * the scan runs.
 */
public class NcbiId2GoMapper {
	
	/**
	 * Holds percent read, from 0 to about 100, during a scan. It is set to Float.MAX_VALUE once
	 * the scan finishes.
	 */
	private float gi2goReadingProgress;

	public float getGi2goReadingProgress() {
		return gi2goReadingProgress;
	}

	

	public void setGi2goReadingProgress(float gi2goReadingProgress) {
		this.gi2goReadingProgress = gi2goReadingProgress;
	}



	/**
	 * Each line must hold IDs joined by "; " in column 0 and GO terms joined by "; " in column 1;
	 * a line with no tab fails on info[1]. GO terms may carry the "GO:" prefix or not, and terms
	 * from repeated IDs merge into one set.
	 */
	public HashMap<String, HashSet<Integer>> ncbiId2go(HashSet<String> ncbiIdHash,File inIdmappingDb) throws FileNotFoundException, IOException
	{
		HashMap<String, HashSet<Integer>> ncbiId2Go = new HashMap<>();
		long all = PredictGzipFileUncompressedSize.guestUnCompressSize(inIdmappingDb);
		long readed=0;
		
		BufferedReader br = new BufferedReader(
				new InputStreamReader(
						new GZIPInputStream(new FileInputStream(inIdmappingDb))));
		String inline ;
		while((inline=br.readLine())!=null)
		{
			// Bytes are counted from the default-charset encoding plus one for the newline. That
			// count is compared with a predicted uncompressed size, so progress is an estimate;
			// for example, 50 of 200 bytes reads as 25.
			readed +=inline.getBytes().length+1;
			String [] info = inline.split("\t");
			String [] ncbiIdArr = info[0].split("; ");
			String GOstring = info[1];
			String []GOnums = GOstring.split("; ");
			
			for (String curNcbiId : ncbiIdArr) {
				if(ncbiIdHash.contains(curNcbiId))
				{
					ArrayList<Integer> goNums = new ArrayList<>();
					for (String go : GOnums) {
						int goid;
						if(go.startsWith("GO:"))
						{
							// "GO:0008150" splits to "0008150", which parses to 8150, the same
							// value an unprefixed "0008150" gives.
							goid  = Integer.parseInt(go.split(":")[1]);
						}
						else {
							goid = Integer.parseInt(go);
						}
						goNums.add(goid);
					}
					if(ncbiId2Go.containsKey(curNcbiId))
					{
						ncbiId2Go.get(curNcbiId).addAll(goNums);
					}
					else {
						HashSet<Integer> newGONums = new HashSet<>();
						newGONums.addAll(goNums);
						ncbiId2Go.put(curNcbiId, newGONums);
					}
					
				}
			}
			gi2goReadingProgress = 1f*readed/all*100f;
			
		}
		br.close();
		gi2goReadingProgress = Float.MAX_VALUE;
		return ncbiId2Go;
	}

	/**
	 * Reads the wanted IDs one per line, trimmed, so a blank line adds an empty ID that no
	 * idmapping entry will match.
	 */
	public HashMap<String, HashSet<Integer>> ncbiId2go(File  giHashFile,File inIdmappingDb) throws FileNotFoundException, IOException
	{
		HashSet<String> giHash = new HashSet<>();
		BufferedReader br = new BufferedReader(new FileReader(giHashFile));
		String inline ;
		while((inline=br.readLine())!=null)
		{
			giHash.add(inline.trim());
		}
		br.close();	
		return  ncbiId2go(giHash, inIdmappingDb);
	}
	public HashMap<String, HashSet<Integer>> ncbiId2go(String  giHashFilePath,String inIdmappingDbFilePath) throws IOException
	{
		return ncbiId2go(new File(giHashFilePath),new File(inIdmappingDbFilePath));
	}
	
	
	

}
