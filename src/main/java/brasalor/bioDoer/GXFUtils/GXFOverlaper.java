/*
 * Keeps the records of a GFF3/GTF file that overlap regions listed in a tab-separated region file,
 * and writes the matching region's line before each kept record. process first loads the regions
 * into chr2Region, grouped by chromosome and widened by regionExtendLen on both sides, then calls
 * the inherited process. The overridden condition reads chr2Region, so it only works once process
 * has loaded it. The region file, extension length and strand setting must all be set before
 * process runs.
 */
package brasalor.bioDoer.GXFUtils;

import brasalor.bioIO.GXF.GXF;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import sybeLia.ArgsParser;

public class GXFOverlaper extends GXFproto {

	public File getRegionFile() {
		return regionFile;
	}

	public void setRegionFile(File regionFile) {
		this.regionFile = regionFile;
	}

	public boolean isIgnoreStrand() {
		return ignoreStrand;
	}

	public void setIgnoreStrand(boolean ignoreStrand) {
		this.ignoreStrand = ignoreStrand;
	}

	public int getRegionExtendLen() {
		return regionExtendLen;
	}

	public void setRegionExtendLen(int regionExtendLen) {
		this.regionExtendLen = regionExtendLen;
	}

	private int regionExtendLen = 0;
	private boolean ignoreStrand = false;
	private File regionFile;
	/**
	 * Regions keyed by their chromosome field; each list keeps file order and is scanned linearly
	 * by condition.
	 */
	private HashMap<String, ArrayList<Region>> chr2Region;

	@Override
	public void process() throws IOException {
		chr2Region = new HashMap<String, ArrayList<Region>>();
		String inLine;
		BufferedReader br = new BufferedReader(new FileReader(regionFile),
				5 * 1024 * 1024);
		while ((inLine = br.readLine()) != null) {
			// Splitting into at most five fields keeps any extra columns together in the fifth. A
			// line with fewer than four fields, or a non-integer start or end, throws, so the file
			// must have no header line.
			String[] curInfo = inLine.split("\t", 5);
			String chr = curInfo[0];
			String strand = curInfo[1];
			int start = Integer.parseInt(curInfo[2]);
			int end = Integer.parseInt(curInfo[3]);
			Region newRegion = new Region();
			newRegion.chr = chr;
			newRegion.strand = strand;
			// Swapping makes start <= end so that reversed coordinates still compare correctly in
			// condition.
			if (start > end) {
				newRegion.start = end;
				newRegion.end = start;
			} else {
				newRegion.start = start;
				newRegion.end = end;
			}
			// Example: 100-200 with an extension of 2000 becomes -1900 to 2200; negative starts
			// are kept as they are.
			newRegion.start = newRegion.start - regionExtendLen;
			newRegion.end = newRegion.end + regionExtendLen;
			newRegion.originalRecord = inLine;
			if (chr2Region.containsKey(chr)) {
				chr2Region.get(chr).add(newRegion);
			} else {
				ArrayList<Region> newRegionArr = new ArrayList<Region>();
				newRegionArr.add(newRegion);
				chr2Region.put(chr, newRegionArr);
			}
		}
		br.close();
		super.process();
	}

	@Override
	protected boolean condition(GXF gxf) throws IOException {
		String curChr = gxf.getChrId();
		String curStrand = gxf.getStrand();
		int curStart = Integer.parseInt(gxf.getStart());
		int curEnd = Integer.parseInt(gxf.getEnd());
		// Chromosome and polypeptide features are never kept, whatever their position.
		if (gxf.getFeature().equals("chromosome")
				|| gxf.getFeature().equals("polypeptide")) {
			return false;
		}
		if (chr2Region.containsKey(curChr)) {
			ArrayList<Region> curRegionArr = chr2Region.get(curChr);
			for (Region curRegion : curRegionArr) {
				if (ignoreStrand || curRegion.strand.equals(curStrand)) {
					int regionStart = curRegion.start;
					int regionEnd = curRegion.end;
					int gxfStart, gxfend;
					if (curStart > curEnd) {
						gxfStart = curEnd;
						gxfend = curStart;
					} else {
						gxfend = curEnd;
						gxfStart = curStart;
					}
					// Closed-interval overlap test: with region -1900..2200, a record at 2150-2300
					// matches because 2200 >= 2150 and -1900 <= 2300, while one at 2201-2300 does
					// not.
					if (regionEnd >= gxfStart && regionStart <= gxfend) {
						gw.write("# "+curRegion.originalRecord+"\n");
						return true;
					}
				}
			}
		}
		return false;
	}

	private class Region {
		String chr;
		int start;
		int end;
		String strand;
		String originalRecord;

	}

	public static void main(String[] args) throws IOException {
		ArgsParser ap = new ArgsParser();
		ap.addArgs("--inGxf", "Set input Gff3/Gtf file");
		ap.addArgs("--regionFile",
				"Set input region file, formatted as 'chr\\tstrand\\tstart\\tend\\tother info....'");
		ap.addArgs("--outGxf", "Set output Gff3/Gtf file");
		ap.addArgs("--ignoreStrand",
				"Whether to ignore the strand info or not?[true|false]","false");
		ap.addArgs("--extendLen", "How long to extend the region range", "2000");
		ap.setValue("--inGxf",
				"C:\\Users\\user\\Desktop\\projects\\example\\V2\\20171014\\musa_acuminata_v2.gff3");
		 ap.setValue("--regionFile","C:\\Users\\user\\Desktop\\projects\\example\\V2\\20171014\\musa_acuminata_v2_pseudochromosome.target.mod.Mod");
		ap.setValue("--outGxf",
				"C:\\Users\\user\\Desktop\\projects\\example\\V2\\20171014\\musa_acuminata_v2_pseudochromosome.target.gxf");
		ap.setValue("--ignoreStrand","false");
		if (ap.parseArgs(args)) {
			File inGxf = new File(ap.getValue("--inGxf"));
			File inRegionFile = new File(ap.getValue("--regionFile"));
			File outGxf = new File(ap.getValue("--outGxf"));
			int extendLen = Integer.parseInt(ap.getValue("--extendLen"));
			boolean ignoreStrand;
			// Only the exact string true enables strand-free matching; any other value keeps the
			// strand comparison.
			if (ap.getValue("--ignoreStrand").equals("true")) {
				ignoreStrand=true;
			}else {
				ignoreStrand=false;
			}
			// All setters run before process because process and condition read every one of them.
			GXFOverlaper gf = new GXFOverlaper();
			gf.setInGXF(inGxf);
			gf.setRegionFile(inRegionFile);
			gf.setRegionExtendLen(extendLen);
			gf.setIgnoreStrand(ignoreStrand);
			gf.setOutGXF(outGxf);
			gf.process();
		} else {
			System.err.println(ap.getErrInfo());
			System.err.println(ap.getHelpinfo());
		}
	}

	
}
