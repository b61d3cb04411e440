/*
 * Rewrites a GFF3 or GTF file as GFF3 and adds a transcript record for each group of exon, CDS or
 * UTR features whose parent is not itself present. recall streams the input once and writes each
 * record as it goes. Along the way it collects the IDs of all records that are not exon-like and
 * builds one synthetic mRNA per parent ID, spanning all of that parent's children. Only after the
 * whole file is read are the synthetic mRNAs whose ID never appeared appended, so a real parent
 * listed after its children still suppresses the synthetic one.
 */
package brasalor.bioDoer.GXFUtils;

import brasalor.bioIO.GFF.Gff3Writer;
import brasalor.bioIO.GXF.AttrParser.GXFconverter;
import brasalor.bioIO.GXF.GXF;
import brasalor.bioIO.GXF.GXFReader;
import brasalor.bioIO.GXF.GussorOfGtfAndGff;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.regex.Pattern;

import sybeLia.ArgsParser;
import sybeLia.DevTools;

public class RecallmRNAFeature {

	/**
	 * @param inGXFfile
	 * @param outGffFile
	 *            only output as GFF3
	 * @throws IOException
	 */
	public static void recall(File inGXFfile, File outGffFile)
			throws IOException {
		GXFReader gxfReader = new GXFReader(inGXFfile);
		Gff3Writer gff3Bw = new Gff3Writer(outGffFile);
		GussorOfGtfAndGff.FileType curGXFtype = gxfReader.getGffOrGtf();
		boolean isGtf = false;
		GXFconverter gxfConvert = null;
		String curChr;
		Pattern exonFlag = Pattern.compile("(?:exon)|(?:cds)|(?:utr)",
				Pattern.CASE_INSENSITIVE);
		Pattern mRNAFlag = Pattern
				.compile(
						"(?:mRNA)|(?:transcript\\b)|(?:ncRNA)|(?:miRNA)|(?:rRNA)|(?:snoRNA)|(?:snRNA)|(?:tRNA)|(?:lnc_RNA)|(?:lncRNA)",
						Pattern.CASE_INSENSITIVE);
		if (curGXFtype == GussorOfGtfAndGff.FileType.GTF) {
			isGtf = true;
			gxfConvert = new GXFconverter();
		}
		GXF curGxf;
		LinkedHashMap<String, GXF> recallmRNARecord = new LinkedHashMap<String, GXF>();
		LinkedHashSet<String> existsmRNArecord = new LinkedHashSet<String>();
		// recallmRNARecord keeps parent IDs in first-seen order, which sets the order of the
		// appended records.
		while (gxfReader.hasNext()) {
			curGxf = gxfReader.getNext();
			curChr = curGxf.getChrId();
			long start = Long.parseLong(curGxf.getStart());
			long end = Long.parseLong(curGxf.getEnd());
			if (isGtf) {
				gxfConvert.gtf2gff(curGxf);
			}
			// find() matches anywhere in the name and ignores case, so CDS, five_prime_UTR and
			// exon all count as children. Every other record, genes and RNAs included, only
			// contributes its IDs.
			if (!(exonFlag.matcher(curGxf.getFeature()).find())) {
				existsmRNArecord.addAll(curGxf.getAttributes().getOrDefault("ID", new LinkedHashSet<String>()));
			} else if (curGxf.getAttributes().containsKey("Parent") || curGxf.getAttributes().containsKey("ID")) {
				// A child with no Parent gets "<ID>-mRNA" as its parent so it can still be
				// grouped; one with neither is written as it is.
				if (!curGxf.getAttributes().containsKey("Parent")) {
					// Example: ID exon1 gets Parent exon1-mRNA; a record with several IDs gets one
					// parent per ID, but only the first is used below.
					DevTools.recordLog(
							"Encounter Exon without Parent Tag, Fix it with ID Tag:"
									+ curGxf.getOriginalRegord());
					LinkedHashSet<String> tags = new LinkedHashSet<String>();
					for (String curID : curGxf.getAttributes().get("ID")) {
						tags.add(curID + "-mRNA");
					}
					curGxf.getAttributes().put("Parent", tags);
				}
				// Only the first Parent counts, so a child listing several parents widens or
				// creates just that one mRNA.
				String mRNAid = curGxf.getAttributes().get("Parent").iterator()
						.next();
				// Example: exons at 100-200 and 300-450 under t1 give one mRNA t1 spanning
				// 100-450; bounds are compared as numbers, not as strings.
				if (recallmRNARecord.containsKey(mRNAid)) {
					GXF curmRNA = recallmRNARecord.get(mRNAid);
					if (Long.parseLong(curmRNA.getStart()) > Long.parseLong(curGxf
							.getStart()))
						curmRNA.setStart(curGxf.getStart());
					if (Long.parseLong(curmRNA.getEnd()) < Long.parseLong(curGxf
							.getEnd()))
						curmRNA.setEnd(curGxf.getEnd());
				} else {
					GXF curmRNA = new GXF();
					curmRNA.setChrId(curGxf.getChrId());
					curmRNA.setStart(curGxf.getStart());
					curmRNA.setEnd(curGxf.getEnd());
					curmRNA.setFeature("mRNA");
					curmRNA.setSource("Recall");
					curmRNA.setStrand(curGxf.getStrand());
					curmRNA.setScore(".");
					curmRNA.setPhase(".");
					LinkedHashMap<String, LinkedHashSet<String>> curAttr = new LinkedHashMap<String, LinkedHashSet<String>>();
					// Each attribute set is copied, so later edits to the mRNA's attributes leave
					// the child's sets untouched.
					for (String curKey : curGxf.getAttributes().keySet()) {
						LinkedHashSet<String> novelSet = new LinkedHashSet<String>();
						novelSet.addAll(curGxf.getAttributes().get(curKey));
						curAttr.put(curKey, novelSet);
					}
					// The child's Parent is dropped; the mRNA takes its Parent from gene_id and/or
					// gene_name when present, and otherwise has none.
					if (curAttr.containsKey("Parent")) {
						curAttr.remove("Parent");
					}
					if (curAttr.containsKey("gene_id")) {
						curAttr.put("Parent", curAttr.get("gene_id"));
					}
					if (curAttr.containsKey("gene_name")) {
						if (curAttr.containsKey("Parent")) {
							curAttr.get("Parent").addAll(
									curAttr.get("gene_name"));
						} else {
							curAttr.put("Parent", curAttr.get("gene_name"));
						}
					}
					LinkedHashSet<String> curIDs = new LinkedHashSet<String>();
					curIDs.add(mRNAid);
					curAttr.put("ID", curIDs);
					curmRNA.setAttributes(curAttr);
					recallmRNARecord.put(mRNAid, curmRNA);
				}
			}
			// Every input record is written in input order, children included, carrying any Parent
			// added above.
			gff3Bw.writeOneGff3Record(curGxf);
		}
		gxfReader.close();
		// Only parents whose ID appears on no non-child record anywhere in the input are appended.
		for (String curParent : recallmRNARecord.keySet()) {
			if (existsmRNArecord.contains(curParent)) {
				continue;
			}
			GXF curGXF = recallmRNARecord.get(curParent);
			gff3Bw.writeOneGff3Record(curGXF);
		}
		gff3Bw.close();
	}

	public static void main(String[] args) throws IOException {
		ArgsParser ap = new ArgsParser();
		ap.addArgs("--in", "Set input GTF or GFF file, which need to add mRNA feature");
		ap.addArgs("--out",
				"Set out GTF or GFF file");
		ap.setValue("--in",
				"I:\\DownloadData\\GCF_000001735.4_TAIR10.1_genomic.gff\\GCF_000001735.4_TAIR10.1_genomic.gff");
		ap.setValue("--out",
				"I:\\DownloadData\\GCF_000001735.4_TAIR10.1_genomic.gff\\GCF_000001735.4_TAIR10.1_genomic.gff.txt");
		if (ap.parseArgs(args)) {
			File inGXFFile = new File(ap.getValue("--in"));
			File outGFFFile = new File(ap.getValue("--out"));
			recall(inGXFFile, outGFFFile);
		} else {
			System.err.println(ap.getErrInfo());
			System.err.println(ap.getHelpinfo());
		}
	}

}
