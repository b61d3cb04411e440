package brasalor.bioIO.GXF;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Tells GFF3 from GTF: a "##gff-version 3" line before the first feature line means GFF3; else the
 * ninth column of the first feature line: "key=value" pairs mean GFF3, anything else is taken as
 * GTF ("key "value";").
 */
public class GussorOfGtfAndGff {

    public enum FileType {
        GFF3, GTF
    }

    /**
     * A first token with no space, quote, '=' or ';', then '=': matches "ID=g1" but not 'gene_id
     * "g1"'.
     */
    private static final Pattern gff3AttrPattern = Pattern.compile("^[^\\s\"=;]+=");

    public static FileType predictFileType(File inGxf) throws IOException {
        try (BufferedReader br = new BufferedReader(new FileReader(inGxf))) {
            String inLine;
            while ((inLine = br.readLine()) != null) {
                // Checked on every line until the first feature line.
                if (inLine.startsWith("##gff-version 3")) {
                    return FileType.GFF3;
                }
                String[] cols = inLine.split("\t");
                // Lines with fewer than nine tab-separated columns are passed over.
                if (!inLine.startsWith("#") && cols.length >= 9) {
                    return gff3AttrPattern.matcher(cols[8].trim()).find() ? FileType.GFF3 : FileType.GTF;
                }
            }
        }
        // A file with no version line and no feature line counts as GTF.
        return FileType.GTF;
    }
}
