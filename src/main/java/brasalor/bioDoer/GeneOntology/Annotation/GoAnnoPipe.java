/*
 * Produces a tab-separated query-to-GO annotation file from either a BLASTX XML file or a ready
 * query-to-ID table. For XML input, XmlGoAnno hands the file, maxEvalue and minCov to
 * XmlQuery2GiExtracter. The resulting query-to-ID map goes with the idmapping database to
 * Query2goFromNcbiId2Go, whose query2go result is written one line per query. main can first build
 * the database with idmappingFormat2Table and then picks the branch by --inPutFileType.
 */
package brasalor.bioDoer.GeneOntology.Annotation;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

import sybeLia.ArgsParser;

public class GoAnnoPipe {
	File xmlFile;
	String maxEvalue;
	String minCov;
	File  idmappingFileDb;
	
	

	public File getIdmappingFileDb() {
		return idmappingFileDb;
	}

	/**
	 * Setters return this so calls can be chained, and each String overload only wraps its path in
	 * a File.
	 */
	public GoAnnoPipe setIdmappingFileDb(File idmappingFile) {
		this.idmappingFileDb = idmappingFile;
		return this;
	}

	public GoAnnoPipe setIdmappingFileDb(String idmappingFilePath) {
		this.idmappingFileDb = new File(idmappingFilePath);
		return this;
	}

	public File getXmlFile() {
		return xmlFile;
	}

	public GoAnnoPipe setXmlFile(File xmlFile) {
		this.xmlFile = xmlFile;
		return this;
	}

	public GoAnnoPipe setXmlFile(String xmlFilePath) {
		this.xmlFile = new File(xmlFilePath);
		return this;
	}

	public String getMaxEvalue() {
		return maxEvalue;
	}

	public GoAnnoPipe setMaxEvalue(String maxEvalue) {
		this.maxEvalue = maxEvalue;
		return this;
	}

	public String getMinCov() {
		return minCov;
	}

	public GoAnnoPipe setMinCov(String minCov) {
		this.minCov = minCov;
		return this;
	}

	/**
	 * Only the four stored fields are read, so they must be set before calling. maxEvalue and
	 * minCov are passed on as strings without any parsing here.
	 */
	public HashMap<String, HashSet<Integer>> XmlGoAnno() throws IOException, Exception {
		XmlQuery2GiExtracter qge = new XmlQuery2GiExtracter();
		qge.setBlastxml(this.xmlFile).setMaxEvalue(this.maxEvalue).setMinCov(this.minCov);

		HashMap<String, HashSet<String>> query2gi = qge.extract();

		Query2goFromNcbiId2Go qfgg = new Query2goFromNcbiId2Go();
		qfgg.setQuery2GI(query2gi).setIdmappingFile(this.idmappingFileDb);
		return qfgg.query2go();
	}
		
		
		/**
		 * Each output line is the query, a tab, then its GO IDs as "GO:" plus a number zero-padded
		 * to seven digits, comma-separated. The ID order follows HashSet iteration, not numeric
		 * order.
		 */
		public void doGoAnnoAndWriteIntoFile(File outFile) throws IOException, Exception
		{
			HashMap<String, HashSet<Integer>> query2Go =XmlGoAnno();
			
			System.err.println("Generating Query2GO Mapping File...");
			BufferedWriter bw = new BufferedWriter(new FileWriter(outFile));
			for (String query : query2Go.keySet()) {
				StringBuilder sb = new StringBuilder();
				sb.append(query).append("\t");
				for (int goId : query2Go.get(query)) {
					String goNum = Integer.toString(goId);
							
					sb.append("GO:");
					// Pads to seven digits: 8150 has four digits, so three zeros are added to give
					// GO:0008150. A number of seven or more digits gets no padding.
					for(int index=0;index<7-goNum.length();index++ )
					{
						sb.append("0");
					}
					sb.append(goNum).append(",");
					
					
				}
				// Strips the final comma. A query with an empty GO set is written as the query
				// followed by a lone tab.
				bw.write(sb.toString().replaceAll(",$", "")+"\n");
			}
			bw.flush();
			bw.close();
			
		}
		public void doGoAnnoAndWriteIntoFile (String outFilePath) throws IOException, Exception
		{
			doGoAnnoAndWriteIntoFile(new File(outFilePath));
		}

	public static void main(String[] args) throws IOException, Exception {
		ArgsParser ap = new ArgsParser();
	
		
		
		ap.addArgs("--IdmappingDb", "Set the formated idmapping.tb Database");
		ap.addArgs("--BlastxAnnoFile", "Set the \"Blastx XML file\" or \"Query2Gi table\"");
		// Formatting is triggered only by the exact string "1"; any other value uses --IdmappingDb
		// as an already formatted database.
		ap.addArgs("--isDoDbFormat", "Triger Db formating function,\"1\" for making Db,\"0\" for Not Format Db","0");
		
		ap.addArgs("--inPutFileType", "Set inputFile Type, \"BlastxXml\" or \"Query2GiTable\"","BlastxXml");
		
		ap.addArgs("--maxEvalue", "Only Function for for BlastxXml input","1e-5");
		ap.addArgs("--minQueryCov", "Only Function for for BlastxXml input","0.33");
		
	
		
		ap.addArgs("--outDir", "Set Output Directory",".");
		if (ap.parseArgs(args)) {
			String isDoFormat = ap.getValue("--isDoDbFormat");
			String inputAnno = ap.getValue("--BlastxAnnoFile");
			String fmtDb = ap.getValue("--IdmappingDb");
			String inputType = ap.getValue("--inPutFileType");
			
			String maxEvalue = ap.getValue("--maxEvalue");
			String minCov = ap.getValue("--minQueryCov");
			
			
			String outDir = ap.getValue("--outDir");
			
			if(isDoFormat.equals("1"))
			{
				// The formatted database is written next to the source as its path plus ".DB", and
				// that new path replaces fmtDb for the rest of main.
				String fmtResult = fmtDb+".DB";
				new idmappingFormat2Table().format2MapDb(fmtDb, fmtResult);
				fmtDb = fmtResult;
				
			}
			// The output is named after the input file with ".xls" appended, inside --outDir.
			String outFilePath =outDir+File.separator+new File(inputAnno).getName()+".xls";
			
			// Only "BlastxXml" and "Query2GiTable" are handled; any other type writes nothing and
			// prints no message.
			if(inputType.equals("BlastxXml"))
			{
				
				GoAnnoPipe gap = new GoAnnoPipe();
				gap.setIdmappingFileDb(fmtDb);
				gap.setXmlFile(inputAnno);
				gap.setMaxEvalue(maxEvalue);
				gap.setMinCov(minCov);
				gap.doGoAnnoAndWriteIntoFile(outFilePath);
				
			}
			else if(inputType.equals("Query2GiTable"))
			{
				
				Query2goFromNcbiId2Go qfgg = new Query2goFromNcbiId2Go();
				qfgg.setIdmappingFile(fmtDb);
				// Builds the same output format as doGoAnnoAndWriteIntoFile, starting from a
				// query-to-ID table read from disk instead of BLAST XML.
				qfgg.setQuery2GI(Query2NcbiIdReader.readQuery2GiTable(inputAnno));
				HashMap<String, HashSet<Integer>> query2Go= qfgg.query2go();
				File outFile = new File(outFilePath);
				System.err.println("Generating Query2GO Mapping File...");
				BufferedWriter bw = new BufferedWriter(new FileWriter(outFile));
				for (String query : query2Go.keySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append(query).append("\t");
					for (int goId : query2Go.get(query)) {
						String goNum = Integer.toString(goId);
								
						sb.append("GO:");
						for(int index=0;index<7-goNum.length();index++ )
						{
							sb.append("0");
						}
						sb.append(goNum).append(",");
						
						
					}
					bw.write(sb.toString().replaceAll(",$", "")+"\n");
				}
				bw.flush();
				bw.close();
				
			}
			
		}
		else {
			System.err.println(ap.getErrInfo());
			System.err.println(ap.getHelpinfo());
		}
	}
}
