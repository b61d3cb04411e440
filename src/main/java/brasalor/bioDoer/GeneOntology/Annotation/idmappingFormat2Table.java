package brasalor.bioDoer.GeneOntology.Annotation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.StringJoiner;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Turns UniProt's idmapping_selected.tab (plain or .gz) into the gzipped table NcbiId2GoMapper
 * reads: the ids of columns 1-5 joined by "; ", a tab, the GO terms of column 7; rows without GO
 * are left out.
 */
public class idmappingFormat2Table {

	public void format2MapDb(String inIdmapping, String outDb) throws IOException {
		InputStream in = new FileInputStream(inIdmapping);
		// Gzip is detected from the ".gz" name only.
		if (inIdmapping.endsWith(".gz")) {
			in = new GZIPInputStream(in);
		}
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(outDb))));
		String inLine;
		while ((inLine = br.readLine()) != null) {
			// The -1 keeps empty fields, so column 7 stays at index 6 even when earlier cells are
			// empty.
			String[] cols = inLine.split("\t", -1);
			// Rows shorter than 7 columns or with a blank GO cell are skipped.
			if (cols.length < 7 || cols[6].trim().isEmpty()) {
				continue;
			}
			StringJoiner ids = new StringJoiner("; ");
			for (int i = 0; i < 5; i++) {
				// Multi-valued cells are flattened. "A; B" in column 1 and "C" in column 2 give
				// "A; B; C".
				for (String id : cols[i].split("; ")) {
					if (!id.isEmpty()) {
						ids.add(id);
					}
				}
			}
			// The GO cell is written as it is, trimmed. Lines end in "\n" on every platform.
			bw.write(ids + "\t" + cols[6].trim() + "\n");
		}
		br.close();
		bw.close();
	}
}
