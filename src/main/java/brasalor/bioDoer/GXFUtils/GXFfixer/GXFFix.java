package brasalor.bioDoer.GXFUtils.GXFfixer;

import brasalor.bioDoer.GXFUtils.GXFproto;
import brasalor.bioIO.GXF.GXF;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Pattern;

import sybeLia.DevTools;

/**
 * Writes the input annotation keeping only comment lines and well-formed feature lines (nine
 * tab-separated columns, numeric start and end) in file order; every other line but blanks is
 * logged as dropped. Stops at "##FASTA".
 */
public class GXFFix extends GXFproto {

	private final Pattern numberPattern = Pattern.compile("\\d+");

	@Override
	public void process() throws IOException {
		// Reads raw lines rather than GXF records, so every line can be judged and logged.
		BufferedReader br = new BufferedReader(new FileReader(getInGXF()));
		BufferedWriter bw = new BufferedWriter(new FileWriter(getOutGXF()));
		String inLine;
		// Everything from the FASTA section on, sequence lines included, is not copied.
		while ((inLine = br.readLine()) != null && !inLine.startsWith("##FASTA")) {
			if (inLine.trim().isEmpty()) {
				continue;
			}
			// The -1 keeps trailing empty fields, so a line with an empty ninth column still has
			// 9.
			String[] cols = inLine.split("\t", -1);
			// && binds tighter than ||, so comment lines are kept whatever their columns. Start
			// and end must be digits only, so "-5" or "1.5" is dropped.
			if (inLine.startsWith("#") || cols.length == 9 && numberPattern.matcher(cols[3]).matches() && numberPattern.matcher(cols[4]).matches()) {
				bw.write(inLine);
				bw.newLine();
			} else {
				DevTools.recordLog("Drop malformed line: " + inLine);
			}
		}
		br.close();
		bw.close();
	}

	@Override
	protected boolean condition(GXF gxf) {
		return true;
	}
}
