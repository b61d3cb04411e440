/*
 * Writes a GFF3/GTF subset that keeps only the transcripts listed by GXFToRepresentativeIDs.parse,
 * together with their child features and the records of their genes. filter has that class write
 * transcript and gene ID pairs to a temporary file and loads them into two sets. It then streams
 * the input once, converting GTF attributes to GFF style so that ID and Parent can be looked up,
 * and copies each kept record's original text in input order. predictIds separately guesses which
 * feature name and attribute key link CDS lines to their transcript.
 */
package brasalor.bioDoer.GXFUtils;

import brasalor.bioIO.GFF.ExtractFeaturefromGFF3andGenome;
import brasalor.bioIO.GTF.ExtractFeaturefromGTFandGenome;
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
import java.util.LinkedHashSet;
import java.util.regex.Pattern;

import sybeLia.ArgsParser;
import sybeLia.FileReader.BioFileReader;

public class GXFToRepresentativeGXF {

	public static void filter(File inGXFfile,
			File tranRepresentativeFile, String featurePattern)
			throws IOException {
		// Without an attach pattern, only transcripts, features matching featurePattern and
		// records whose ID is a listed gene are kept.
		filter(inGXFfile, tranRepresentativeFile, featurePattern, "");
	}

	public static void filter(File inGXFfile, File tranRepresentativeFile,
			String featurePattern, String attachID) throws IOException {
		// An attach pattern equal to the feature pattern would add nothing, so it is cleared and
		// the attach branch below is never taken.
		if (attachID.trim().equalsIgnoreCase(featurePattern.trim())) {
			attachID = "";
		}
		File tmpIDs = File.createTempFile("TBtools", ".ids");
		GXFToRepresentativeIDs.parse(inGXFfile, tmpIDs, featurePattern);
		BufferedWriter bw = new BufferedWriter(new FileWriter(
				tranRepresentativeFile));
		HashSet<String> geneIdSet = new HashSet<String>();
		HashSet<String> mRNAIdSet = new HashSet<String>();
		BioFileReader bio = new BioFileReader(tmpIDs);
		String inLine;
		while ((inLine = bio.readLine()) != null) {
			// Column one is added as a transcript ID and column two as a gene ID; a line without a
			// tab throws.
			String[] info = inLine.split("\t");
			mRNAIdSet.add(info[0]);
			geneIdSet.add(info[1]);
		}
		bio.close();
		GXFReader gxfReader = new GXFReader(inGXFfile);
		GussorOfGtfAndGff.FileType curGXFtype = gxfReader.getGffOrGtf();
		boolean isGtf = false;
		GXFconverter gxfConvert = null;
		String transID;
		// matches() needs the whole feature name, so this picks exactly mRNA or transcript in any
		// case, but not longer names that merely contain them.
		Pattern mRNAFlag = Pattern.compile("(?:mRNA)|(?:transcript\\b)",
				Pattern.CASE_INSENSITIVE);
		Pattern cdsFlag = Pattern.compile(featurePattern,
				Pattern.CASE_INSENSITIVE);
		Pattern utrFlag = null;
		if (!attachID.isEmpty()) {
			utrFlag = Pattern
					.compile(attachID, Pattern.CASE_INSENSITIVE);
		}
		if (curGXFtype == GussorOfGtfAndGff.FileType.GTF) {
			isGtf = true;
			gxfConvert = new GXFconverter();
		}
		while (gxfReader.hasNext()) {
			GXF curGxf = gxfReader.getNext();
			// Conversion rewrites curGxf's attributes so that ID and Parent can also be read from
			// GTF input.
			if (isGtf) {
				gxfConvert.gtf2gff(curGxf);
			}
			// Branch order matters: a transcript is never tested against featurePattern, and
			// featurePattern (a whole-name match) wins over attachID. attachID uses find() and so
			// matches anywhere in the name; the default pattern catches five_prime_UTR, for
			// example.
			if (mRNAFlag.matcher(curGxf.getFeature()).matches()) {
				transID = curGxf.getAttributes().get("ID").iterator().next();
				if (mRNAIdSet.contains(transID)) {
					bw.write(curGxf.getOriginalRegord());
					bw.newLine();
				}
			} else if (cdsFlag.matcher(curGxf.getFeature()).matches()) {
				// Only the first Parent value is checked, and a feature matching the pattern must
				// carry Parent or this line throws.
				transID = curGxf.getAttributes().get("Parent").iterator()
						.next();
				if (mRNAIdSet.contains(transID)) {
					bw.write(curGxf.getOriginalRegord());
					bw.newLine();
				}
			} else if ((utrFlag!=null)&&utrFlag.matcher(curGxf.getFeature()).find()) {
				transID = curGxf.getAttributes().get("Parent").iterator()
						.next();
				if (mRNAIdSet.contains(transID)) {
					bw.write(curGxf.getOriginalRegord());
					bw.newLine();
				}
			} else {
				// Everything else, genes included, is kept only when its first ID is a listed
				// gene; records without an ID are dropped.
				if (curGxf.getAttributes().containsKey("ID")) {
					String geneID = curGxf.getAttributes().get("ID").iterator()
							.next();
					if (geneIdSet.contains(geneID)) {
						bw.write(curGxf.getOriginalRegord());
						bw.newLine();
					}
				}
			}
		}
		gxfReader.close();
		tmpIDs.delete();
		bw.close();
	}

	/**
	 * Returns {feature name, attribute key}: the feature key equal to CDS ignoring case, and among
	 * its tags Parent for GFF3 or transcript_id otherwise. Either entry stays null when absent.
	 * Each entry from preProcess is split on tabs, with the first field used as the key and the
	 * second collected under it.
	 */
	public static String[] predictIds(File inGxf) throws IOException {
		GussorOfGtfAndGff.FileType curFileType = GussorOfGtfAndGff.predictFileType(inGxf);
		System.err.println(curFileType);
		LinkedHashSet<String> curInfoArr;
		if (curFileType.equals(GussorOfGtfAndGff.FileType.GFF3)) {
			ExtractFeaturefromGFF3andGenome Efgg = new ExtractFeaturefromGFF3andGenome();
			Efgg.setGff3File(inGxf.getAbsolutePath());
			curInfoArr = Efgg.preProcess();
		} else {
			ExtractFeaturefromGTFandGenome Efgg = new ExtractFeaturefromGTFandGenome();
			Efgg.setGtfFile(inGxf.getAbsolutePath());
			curInfoArr = Efgg.preProcess();
		}
		HashMap<String, ArrayList<String>> featureTag = new HashMap<String, ArrayList<String>>();
		String[] info;
		for (String curFeatureAndUniqId : curInfoArr) {
			info = curFeatureAndUniqId.split("\t");
			// Entries without a second field carry no tag and are skipped with a message.
			if (info.length < 2) {
				System.err.println("Skip Empty Parent Tag.");
				continue;
			} else {
				if (featureTag.containsKey(info[0])) {
					featureTag.get(info[0]).add(info[1]);
				} else {
					ArrayList<String> newArr = new ArrayList<String>();
					newArr.add(info[1]);
					featureTag.put(info[0], newArr);
				}
			}

		}

		String featureId = null, uniqId = null;
		// HashMap iteration order is unspecified, so if both CDS and cds occur, the name returned
		// is whichever is visited last.
		for (String curKey : featureTag.keySet()) {
			if (curKey.equalsIgnoreCase("CDS")) {
				featureId = curKey;
				for (String curUniqID : featureTag.get(curKey)) {
					if (curFileType.equals(GussorOfGtfAndGff.FileType.GFF3)) {
						if (curUniqID.equalsIgnoreCase("Parent")) {
							uniqId = curUniqID;
						}
					} else {
						if (curUniqID.equalsIgnoreCase("transcript_id")) {
							uniqId = curUniqID;
						}
					}
				}
			}
		}
		return new String[] { featureId, uniqId };
	}

	public static void main(String[] args) throws IOException {

		ArgsParser ap = new ArgsParser();
		ap.addArgs("--inGXF", "Set input GFF3/GTF File");
		ap.addArgs("--outRepresentativeGff3", "Set output Gene Position File");
		ap.addArgs("--featureID",
				"Set feature ID, for example: CDS, Exon, UTR", "CDS");
		ap.addArgs(
				"--attachID",
				"Set attach ID which will be used for extraction in addition to feature ID, for example: CDS, Exon, UTR",
				"(.*exon.*)|(.*UTR.*)");
		ap.setValue("--inGXF",
				"C:\\Users\\user\\Desktop\\Gene Family\\Oryza_sativa.genome.gff3");
		ap.setValue(
				"--outRepresentativeGff3",
				"C:\\Users\\user\\Desktop\\Gene Family\\Oryza_sativa.genome.representative.gff3");
		// --featureID defaults to CDS, and --attachID defaults to a pattern matching any feature
		// name that contains exon or UTR.
		if (ap.parseArgs(args)) {
			File inGXF = new File(ap.getValue("--inGXF"));
			File outRepresentative = new File(ap.getValue("--outRepresentativeGff3"));
			String featureID=ap.getValue("--featureID");
			String attachID=ap.getValue("--attachID");
			filter(inGXF, outRepresentative, featureID, attachID);
		} else {
			System.err.println(ap.getErrInfo());
			System.err.println(ap.getHelpinfo());
		}
	}

}
