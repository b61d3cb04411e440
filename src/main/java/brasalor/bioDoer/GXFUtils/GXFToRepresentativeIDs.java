/*
 * Reads a GFF3 or GTF file once, passing GTF records through GXFconverter.gtf2gff, and builds two
 * maps. One maps each transcript to its gene, from ID/Parent and, for GTF, transcript_id/gene_id.
 * The other maps each transcript to the summed length of its matching features. A second pass
 * keeps the longest transcript per gene and writes the winners.
 */
package brasalor.bioDoer.GXFUtils;

import brasalor.bioIO.GXF.GXF;
import brasalor.bioIO.GXF.GXFReader;
import brasalor.bioIO.GXF.GussorOfGtfAndGff;
import brasalor.bioIO.GXF.AttrParser.GXFconverter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

/**
 * Picks each gene's representative transcript: the one whose features matching featurePattern
 * (the whole feature name, ignoring case) add up to the longest length.
 */
public class GXFToRepresentativeIDs {

	/**
	 * Writes "transcriptID\tgeneID" lines, genes in file order.
	 */
	public static void parse(File inGxf, File outIds, String featurePattern) throws IOException {
		Pattern featureFlag = Pattern.compile(featurePattern, Pattern.CASE_INSENSITIVE);
		LinkedHashMap<String, Long> trans2Len = new LinkedHashMap<>();
		LinkedHashMap<String, String> trans2Gene = new LinkedHashMap<>();
		GXFReader gxfReader = new GXFReader(inGxf);
		GXFconverter gxfConvert = new GXFconverter();
		boolean isGtf = gxfReader.getGffOrGtf() == GussorOfGtfAndGff.FileType.GTF;
		while (gxfReader.hasNext()) {
			GXF curGxf = gxfReader.getNext();
			if (isGtf) {
				gxfConvert.gtf2gff(curGxf);
			}
			if (curGxf.getAttributes().containsKey("ID") && curGxf.getAttributes().containsKey("Parent")) {
				// Only the first value of each attribute is used, and a later record with the same
				// ID overwrites the earlier mapping.
				trans2Gene.put(curGxf.getAttributes().get("ID").iterator().next(), curGxf.getAttributes().get("Parent").iterator().next());
			}
			if (isGtf && curGxf.getAttributes().containsKey("transcript_id") && curGxf.getAttributes().containsKey("gene_id")) {
				trans2Gene.put(curGxf.getAttributes().get("transcript_id").iterator().next(), curGxf.getAttributes().get("gene_id").iterator().next());
			}
			if (featureFlag.matcher(curGxf.getFeature()).matches() && curGxf.getAttributes().containsKey("Parent")) {
				// Coordinates are inclusive, so a feature from 100 to 250 adds 151 to its Parent's
				// total.
				long len = Long.parseLong(curGxf.getEnd()) - Long.parseLong(curGxf.getStart()) + 1;
				trans2Len.merge(curGxf.getAttributes().get("Parent").iterator().next(), len, Long::sum);
			}
		}
		gxfReader.close();

		LinkedHashMap<String, String> gene2Best = new LinkedHashMap<>();
		// The maps keep insertion order, so each gene is written in the order its first counted
		// transcript appears.
		for (String transId : trans2Len.keySet()) {
			String geneId = trans2Gene.get(transId);
			// Transcripts whose parent gene was never recorded are left out.
			if (geneId == null) {
				continue;
			}
			String bestId = gene2Best.get(geneId);
			// The strict greater-than keeps the earlier transcript on a tie: of two 900-base
			// transcripts, the one seen first wins.
			if (bestId == null || trans2Len.get(transId) > trans2Len.get(bestId)) {
				gene2Best.put(geneId, transId);
			}
		}
		BufferedWriter bw = new BufferedWriter(new FileWriter(outIds));
		for (String geneId : gene2Best.keySet()) {
			bw.write(gene2Best.get(geneId) + "\t" + geneId + "\n");
		}
		bw.close();
	}
}
