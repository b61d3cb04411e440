package brasalor.bioDoer.GXFUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringJoiner;
import java.util.regex.Matcher;

/**
 * Writes a GFF3/GTF file with a prefix before the sequence id and before the ID and Parent values
 * (GTF: gene_id and transcript_id), so the ids still match the prefixed genome, CDS and proteins.
 */
public class GxfIDAppender {

	public static void process(File inGxf, File outGxf, String prefix) throws IOException {
		BufferedReader br = new BufferedReader(new FileReader(inGxf));
		BufferedWriter bw = new BufferedWriter(new FileWriter(outGxf));
		String inLine;
		while ((inLine = br.readLine()) != null) {
			String[] cols = inLine.split("\t", -1);
			// Comment lines and lines with fewer than 9 columns are copied unchanged.
			if (!inLine.startsWith("#") && cols.length >= 9) {
				cols[0] = prefix + cols[0];
				StringJoiner attrJoiner = new StringJoiner(";");
				// The -1 keeps a trailing ';' as an empty last piece, so rejoining restores it.
				for (String curAttr : cols[8].split(";", -1)) {
					// Only the test uses the trimmed form. The untrimmed piece is written back, so
					// spacing around ';' survives.
					String trimmed = curAttr.trim();
					if (trimmed.startsWith("ID=") || trimmed.startsWith("Parent=")) {
						// The prefix goes after '=' and after every ',', so each Parent value gets
						// it: "Parent=t1,t2" becomes "Parent=p_t1,p_t2". quoteReplacement makes
						// '$' and '\' in the prefix literal.
						curAttr = curAttr.replaceAll("([=,])", "$1" + Matcher.quoteReplacement(prefix));
					} else if (trimmed.matches("(gene_id|transcript_id)\\s.*")) {
						// For example, gene_id "g1" becomes gene_id "p_g1". Only the first "_id"
						// in the piece is changed.
						curAttr = curAttr.replaceFirst("(_id\\s+\"?)", "$1" + Matcher.quoteReplacement(prefix));
					}
					attrJoiner.add(curAttr);
				}
				cols[8] = attrJoiner.toString();
				inLine = String.join("\t", cols);
			}
			bw.write(inLine);
			bw.newLine();
		}
		br.close();
		bw.close();
	}
}
