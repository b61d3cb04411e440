/*
 * Reads a GFF3 or GTF file record by record with one line of lookahead. readLine always leaves the
 * next data line in inLine, or null at end of file or at '##FASTA', and getNext parses that line
 * and then advances. The attribute parser is picked once, from the file type guessed beforehand by
 * a separate read of the file.
 */
package brasalor.bioIO.GXF;

import brasalor.bioIO.GXF.AttrParser.AttributeParser;
import brasalor.bioIO.GXF.AttrParser.Gff3AttributeParser;
import brasalor.bioIO.GXF.AttrParser.GtfAttributeParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads GFF3/GTF records, skipping '#' and blank lines and stopping at "##FASTA".
 */
public class GXFReader {

    private final BufferedReader br;
    private final GussorOfGtfAndGff.FileType gffOrGtf;
    private final AttributeParser attributeParser;
    private String inLine;

    public GXFReader(File inGxf) throws IOException {
        gffOrGtf = GussorOfGtfAndGff.predictFileType(inGxf);
        attributeParser = gffOrGtf == GussorOfGtfAndGff.FileType.GFF3 ? new Gff3AttributeParser() : new GtfAttributeParser();
        br = new BufferedReader(new FileReader(inGxf));
        // Loads the first record so that hasNext is right before any getNext call.
        readLine();
    }

    private void readLine() throws IOException {
        while ((inLine = br.readLine()) != null) {
            if (inLine.startsWith("##FASTA")) {
                // Lines after '##FASTA' are sequence, not records, so reading stops there for
                // good.
                inLine = null;
                return;
            }
            if (!inLine.startsWith("#") && !inLine.trim().isEmpty()) {
                return;
            }
        }
    }

    public GussorOfGtfAndGff.FileType getGffOrGtf() {
        return gffOrGtf;
    }

    public boolean hasNext() {
        return inLine != null;
    }

    public GXF getNext() throws IOException {
        // Limit 9 keeps any tab inside the attribute column. Call this only while hasNext is true.
        String[] cols = inLine.split("\t", 9);
        GXF gxf = new GXF();
        gxf.setChrId(cols[0]);
        gxf.setSource(cols[1]);
        gxf.setFeature(cols[2]);
        gxf.setStart(cols[3]);
        gxf.setEnd(cols[4]);
        gxf.setScore(cols[5]);
        gxf.setStrand(cols[6]);
        gxf.setPhase(cols[7]);
        // A line with only eight columns gets an empty attribute map.
        gxf.setAttributes(attributeParser.parse(cols.length > 8 ? cols[8] : ""));
        gxf.setOriginalRegord(inLine);
        // Advances before returning, so hasNext already reflects the following record.
        readLine();
        return gxf;
    }

    public void close() throws IOException {
        br.close();
    }
}
