/*
 * Computes per-gene and per-transcript structure statistics from a GFF3 or GTF annotation and
 * writes them as a tab-separated table. process first runs GXFFix to write a repaired copy of the
 * input into a temporary file, then stat reads that copy once. stat sorts each record by its
 * feature type into maps keyed by gene ID and mRNA ID. It then writes three "#" summary lines, a
 * header and one row per mRNA with its gene, exon, intron, CDS and UTR ranges. setInGXF and
 * setOutTab must both be called before process.
 */
package brasalor.bioDoer.GXFUtils.GXFfixer;

import brasalor.bioIO.GXF.AttrParser.GXFconverter;
import brasalor.bioIO.GXF.GXF;
import brasalor.bioIO.GXF.GXFReader;
import brasalor.bioIO.GXF.GussorOfGtfAndGff;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.regex.Pattern;

import sybeLia.ArgsParser;
import sybeLia.DevTools;

public class GXFstat {
	private File inGXF;
	public File getInGXF() {
		return inGXF;
	}

	public void setInGXF(File inGXF) {
		this.inGXF = inGXF;
	}
	/**
	 * Besides naming the table, its parent directory is where process places the temporary
	 * repaired annotation.
	 */
	public File outTab;

	public File getOutTab() {
		return outTab;
	}

	public void setOutTab(File outTab) {
		this.outTab = outTab;
	}
	
	/**
	 * Repair always runs before stat, so stat never reads inGXF directly. If stat throws, the
	 * explicit delete below is skipped and only deleteOnExit removes the temporary file.
	 */
	public void process() throws IOException
	{
		// A relative outTab with no parent gives a null directory, and File.createTempFile then
		// falls back to the default temporary directory.
		File fixedGXF = File.createTempFile("TBtools", ".tmpFixedGXF", outTab.getParentFile());
		fixedGXF.deleteOnExit();
		GXFFix gf = new GXFFix();
		gf.setInGXF(inGXF);
		gf.setOutGXF(fixedGXF);
		gf.process();	
		stat(fixedGXF);
		
		// Deletion failure is only logged, not thrown, because the table has already been written
		// by this point.
		if(!fixedGXF.delete())
		{
			DevTools.recordLog("Delete fixedGXF Failed.");
		}
		
	}
	
    /**
     * Features are matched by case-insensitive find(), so a pattern hits any feature that merely
     * contains the word: "five_prime_UTR" matches utrFlag and "pseudogene" matches geneFlag. stat
     * tests them in a fixed order (gene, mRNA, exon, CDS, UTR), and a feature matching none, such
     * as "start_codon", is skipped.
     */
    Pattern geneFlag =Pattern.compile("(?:gene)",Pattern.CASE_INSENSITIVE);
    Pattern exonFlag =Pattern.compile("(?:exon)",Pattern.CASE_INSENSITIVE);
    Pattern cdsFlag =Pattern.compile("(?:cds)",Pattern.CASE_INSENSITIVE);
    Pattern utrFlag =Pattern.compile("(?:utr)",Pattern.CASE_INSENSITIVE);
    /**
     * The \b after "transcript" requires a word boundary, so "transcript" matches but
     * "transcript_region" does not, since the underscore is a word character.
     */
    Pattern mRNAFlag =Pattern.compile("(?:mRNA)|(?:lnc_RNA)|(?:transcript\\b)",Pattern.CASE_INSENSITIVE);
    
	/**
	 * Reads inGXF into the maps below, then writes the table to outTab. All IDs come from the
	 * first value of the named attribute. A missing attribute, an unparsable coordinate or a
	 * repeated mRNA ID is wrapped into an IOException by the catch, which also closes the reader.
	 */
	private void stat(File inGXF) throws IOException
	{
	
		// Holds the chromosome of the last record seen for each gene ID, so an mRNA line
		// overwrites the value from its gene line.
		HashMap<String,String> gene2Chr = new HashMap<>();
		
		
		// The linked maps keep genes and their mRNAs in file order, which sets the row order of
		// the output table. mRNA2RangeMap doubles as the set of known mRNA IDs for duplicate
		// detection.
		LinkedHashMap<String,LinkedHashSet<String>> gene2mRNAMap = new LinkedHashMap<>();
		LinkedHashMap<String,long[]> mRNA2RangeMap = new LinkedHashMap<>();
		
		LinkedHashMap<String,ArrayList<long[]>> mRNA2ExonMap = new LinkedHashMap<>();
		LinkedHashMap<String,ArrayList<long[]>> mRNA2cdsMap = new LinkedHashMap<>();
		LinkedHashMap<String,ArrayList<long[]>> mRNA2utrMap = new LinkedHashMap<>();
		
		GXFReader gxfReader = new GXFReader(inGXF);
		
		 // GTF records are rewritten in place by gtf2gff so that the ID and Parent lookups below
		 // work the same for both formats.
		 GussorOfGtfAndGff.FileType curGXFtype = gxfReader.getGffOrGtf();
		 boolean isGtf = false;
		 GXFconverter gxfConvert = null;
		 if(curGXFtype==GussorOfGtfAndGff.FileType.GTF)
		 {
			 isGtf =true;
			 gxfConvert = new GXFconverter();
		 }
		
		while(gxfReader.hasNext())
		{
			GXF curGxf = null;
			try {
			 curGxf=gxfReader.getNext();
			if(isGtf)
			{
				gxfConvert.gtf2gff(curGxf);
			}
			LinkedHashMap<String, LinkedHashSet<String>> curAttr = curGxf.getAttributes();
			// A gene line only registers its ID with an empty mRNA set; its own coordinates are
			// not stored. The gene range is later rebuilt from its mRNAs.
			if(geneFlag.matcher(curGxf.getFeature()).find())
			{
				String geneId =curAttr.get("ID").iterator().next();
				if(!gene2mRNAMap.containsKey(geneId))
				{
					gene2mRNAMap.put(geneId, new LinkedHashSet<String>());
				}
				gene2Chr.put(geneId, curGxf.getChrId());
				continue;
			}
			
			if(mRNAFlag.matcher(curGxf.getFeature()).find())
			{
				String geneId ;
				// The gene link is taken from Parent, then geneID, and finally the mRNA's own ID,
				// which makes a parentless transcript its own one-mRNA gene.
				if(curAttr.containsKey("Parent"))
				{
					geneId =curAttr.get("Parent").iterator().next();
				}
				else if (curAttr.containsKey("geneID")) {
					geneId = curAttr.get("geneID").iterator().next();
				}
				else
				{
					geneId =curAttr.get("ID").iterator().next();//no parent or geneid,using mRNA ID as gene id;
				}
				String mRNAId = curAttr.get("ID").iterator().next();
				if(!gene2mRNAMap.containsKey(geneId))
				{
					gene2mRNAMap.put(geneId, new LinkedHashSet<String>());
				}
				gene2mRNAMap.get(geneId).add(mRNAId);
				
				gene2Chr.put(geneId,curGxf.getChrId());
				// A second record with the same mRNA ID throws here, and the catch below rewraps
				// that exception.
				if(!mRNA2RangeMap.containsKey(mRNAId))
				{
					mRNA2RangeMap.put(mRNAId, new long[]{Long.parseLong(curGxf.getStart()),Long.parseLong(curGxf.getEnd())});
				}
				else {
					throw new IOException("Duplicated mRNA ID:["+curGxf+"]");
				}
				
				continue;
			}
			
			// Exons are appended in the order they appear in the file under their Parent ID. An
			// exon whose parent never appears as an mRNA is stored but never written, because
			// output iterates only mRNAs listed under genes.
			if(exonFlag.matcher(curGxf.getFeature()).find())
			{
				String mRNAId = curAttr.get("Parent").iterator().next();
				if(!mRNA2ExonMap.containsKey(mRNAId))
				{
					mRNA2ExonMap.put(mRNAId, new ArrayList<long[]>());
					
				}
				mRNA2ExonMap.get(mRNAId).add(new long[] {Long.parseLong(curGxf.getStart()), Long.parseLong(curGxf.getEnd())});
				
				continue;
			}
			
			// CDS pieces are collected exactly like exons, one range per record in file order.
			if(cdsFlag.matcher(curGxf.getFeature()).find())
			{
				String mRNAId = curAttr.get("Parent").iterator().next();
				if(!mRNA2cdsMap.containsKey(mRNAId))
				{
					mRNA2cdsMap.put(mRNAId, new ArrayList<long[]>());
					
				}
				mRNA2cdsMap.get(mRNAId).add(new long[] {Long.parseLong(curGxf.getStart()), Long.parseLong(curGxf.getEnd())});
				
				continue;
			}
			
			// UTR records of any kind (5' or 3', since both contain "utr") go into one list per
			// mRNA.
			if(utrFlag.matcher(curGxf.getFeature()).find())
			{
				String mRNAId = curAttr.get("Parent").iterator().next();
				if(!mRNA2utrMap.containsKey(mRNAId))
				{
					mRNA2utrMap.put(mRNAId, new ArrayList<long[]>());
					
				}
				mRNA2utrMap.get(mRNAId).add(new long[] {Long.parseLong(curGxf.getStart()), Long.parseLong(curGxf.getEnd())});
				
				continue;
			}
			
			}
			catch (Exception e) {
				// Prints the offending record before rethrowing, so the input line that failed can
				// be located.
				e.printStackTrace();
				System.err.println(curGxf);
				gxfReader.close();
				throw new IOException(e);
			}
		}
		gxfReader.close();
		
		BufferedWriter bw = new BufferedWriter(new FileWriter(outTab));
		
		//Global Gene Info
		StringBuilder globalStatInfoSb = new StringBuilder();
		
		// Chromosomes are counted as the distinct values of gene2Chr. Gene Num counts gene2mRNAMap
		// keys, which include parent IDs met only on mRNA lines.
		HashMap<String, HashSet<String>> chr2GeneArrMap = new HashMap<>() ;
		for (String curGene :gene2Chr.keySet()) {
			String chr = gene2Chr.get(curGene);
			if(!
			chr2GeneArrMap.containsKey(chr))
			{
				chr2GeneArrMap.put(chr,new HashSet<>());
			}
			chr2GeneArrMap.get(chr).add(curGene);
		}
		
		globalStatInfoSb.append("# Chr  Num:"+chr2GeneArrMap.size()).append("\n");
		globalStatInfoSb.append("# Gene Num:"+gene2mRNAMap.size()).append("\n");
		globalStatInfoSb.append("# mRNA Num:"+mRNA2RangeMap.size()).append("\n");
		
		bw.write(globalStatInfoSb.toString());
		
		StringBuilder headerSb = new StringBuilder();
		headerSb.append("GeneID").append("\t");
		headerSb.append("Chr ID").append("\t");
		headerSb.append("Gene Range").append("\t");
		headerSb.append("Num of mRNA").append("\t");
		headerSb.append("mRNA ID").append("\t");
		headerSb.append("mRNA Range").append("\t");
		headerSb.append("Num of Exon").append("\t");
		headerSb.append("Exon Range").append("\t");
		
		headerSb.append("Num of Intron").append("\t");
		headerSb.append("Intron Range").append("\t");
		
		headerSb.append("Num of CDS").append("\t");
		headerSb.append("CDS Range").append("\t");
		
		headerSb.append("Num of UTR").append("\t");
		headerSb.append("UTR Range").append("\t");
		
		// Removes the trailing tab left by the last append; each data row is trimmed the same way.
		headerSb.deleteCharAt(headerSb.length()-1);
		
		bw.write(headerSb.toString());
		bw.newLine();
		for (String geneId : gene2mRNAMap.keySet()) {
			LinkedHashSet<String> mRNAArr = gene2mRNAMap.get(geneId);
			// The gene range is the smallest mRNA start and largest mRNA end. For mRNAs at 100:500
			// and 80:450 it becomes 80:500. A gene with no mRNA gets no row at all, since the row
			// loop below is per mRNA.
			long [] curGeneRange = new long[] {Long.MAX_VALUE,Long.MIN_VALUE};
			for (String mRNAId :mRNAArr) {
				long [] curMRNARange = mRNA2RangeMap.get(mRNAId);
				if(curGeneRange[0]>curMRNARange[0])
				{
					curGeneRange[0] =curMRNARange[0];
				}
				if(curGeneRange[1]<curMRNARange[1])
				{
					curGeneRange[1] =curMRNARange[1];
				}
				
				
			}
			
			// Missing exon, CDS or UTR lists become empty lists, so such an mRNA gets a count of 0
			// and an empty range column.
			for(String mRNAId:mRNAArr)
			{
				ArrayList<long[]> exonArr = mRNA2ExonMap.get(mRNAId);
				if(exonArr==null)
				{
					exonArr = new ArrayList<>();
				}
				ArrayList<long[]> cdsArr = mRNA2cdsMap.get(mRNAId);
				if(cdsArr==null)
				{
					cdsArr = new ArrayList<>();
				}
				ArrayList<long[]> utrArr = mRNA2utrMap.get(mRNAId);
				if(utrArr==null)
				{
					utrArr = new ArrayList<>();
				}
				long [] mRNArange = mRNA2RangeMap.get(mRNAId);
				
				//getIntron Array;
				ArrayList<long[]> intronArr = new ArrayList<>();
				// Introns are the gaps between consecutive exons in the order they were read, with
				// no sorting. For exons 100:200 then 301:400 the intron is 201:300. With fewer
				// than two exons the list stays empty.
				for (int curI = 0; curI <exonArr.size()-1; curI++) {
					intronArr.add(new long[] {exonArr.get(curI)[1]+1,exonArr.get(curI+1)[0]-1});
				}
				
				
				//Write to File
				StringBuilder curLineSb = new StringBuilder();
				
				curLineSb.append(geneId).append("\t");
				curLineSb.append(gene2Chr.get(geneId)).append("\t");
				curLineSb.append(curGeneRange[0]).append(":").append(curGeneRange[1]).append("\t");
				curLineSb.append(mRNAArr.size()).append("\t");
				
				curLineSb.append(mRNAId).append("\t");
				curLineSb.append(mRNArange[0]).append(":").append(mRNArange[1]).append("\t");
				
				curLineSb.append(exonArr.size()).append("\t");
				curLineSb.append(rangeArr2String(exonArr)).append("\t");
				
				curLineSb.append(intronArr.size()).append("\t");
				curLineSb.append(rangeArr2String(intronArr)).append("\t");
				
				curLineSb.append(cdsArr.size()).append("\t");
				curLineSb.append(rangeArr2String(cdsArr)).append("\t");
				
				curLineSb.append(utrArr.size()).append("\t");
				curLineSb.append(rangeArr2String(utrArr)).append("\t");
				
				curLineSb.deleteCharAt(curLineSb.length()-1);
				
				
				bw.write(curLineSb.toString());
				bw.newLine();
				
			}
			
			
			
		}
		bw.close();
		
		
		
		
		
	}
	
	/**
	 * Joins ranges as "start:end" separated by commas, for example "100:200,301:400". An empty
	 * list gives an empty string.
	 */
	private String rangeArr2String(ArrayList<long[]> rangeArr)
	{
		StringBuilder sb = new StringBuilder();
		for(long[] curRange:rangeArr)
		{
			sb.append(Long.toString(curRange[0])).append(":").append(Long.toString(curRange[1])).append(",");
		}
		if(sb.length()>0)
		{
			sb.deleteCharAt(sb.length()-1);
		}
		return sb.toString();
	}
	
	/**
	 * Command-line entry: takes --inGXF and --outStat, runs process on success, and otherwise
	 * prints the parser's error and help text.
	 */
	public static void main(String[] args) throws IOException {
		
		ArgsParser ap = new ArgsParser();
		ap.addArgs("--inGXF", "Set Input GFF3/GTF File");
	
		ap.addArgs("--outStat", "Set Output Stat File");
		
		// Both options are given values with setValue before parseArgs is called.
		ap.setValue("--inGXF", "I:\\DownloadData\\Onychostoma macrolepis.genome.representative\\Onychostoma macrolepis.genome.representative.gff3");
		ap.setValue("--outStat", "I:\\DownloadData\\Onychostoma macrolepis.genome.representative\\Onychostoma macrolepis.genome.representative.gff3.xls");
		
		if(ap.parseArgs(args))
		{
			File inGXF = new File(ap.getValue("--inGXF"));
			GXFstat gxfStat = new GXFstat();
			gxfStat.setInGXF(inGXF);
			gxfStat.setOutTab(new File(ap.getValue("--outStat"))); 
			gxfStat.process();
		}
		else {
			System.err.println(ap.getErrInfo());
			System.err.println(ap.getHelpinfo());
		}
		
	}

}
