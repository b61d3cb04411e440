/*
 * Turns GXF records into GFF3 text lines: the eight fixed columns are written as stored, and the
 * attribute map is rebuilt in its own order. Output is buffered, so close() must be called to get
 * everything into the file.
 */
package brasalor.bioIO.GFF;

import brasalor.bioIO.GXF.GXF;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Writes records as nine-column GFF3 lines, attributes as "key=v1,v2;key2=v".
 */
public class Gff3Writer {

    private final BufferedWriter bw;

    public Gff3Writer(File outGff3) throws IOException {
        bw = new BufferedWriter(new FileWriter(outGff3));
    }

    public void writeOneGff3Record(GXF gxf) throws IOException {
        // ID {g1} and Parent {t1,t2} give 'ID=g1;Parent=t1,t2'; an empty value set gives 'key='.
        StringJoiner attrSb = new StringJoiner(";");
        for (Map.Entry<String, LinkedHashSet<String>> entry : gxf.getAttributes().entrySet()) {
            attrSb.add(entry.getKey() + "=" + String.join(",", entry.getValue()));
        }
        bw.write(String.join("\t", gxf.getChrId(), gxf.getSource(), gxf.getFeature(), gxf.getStart(), gxf.getEnd(),
                gxf.getScore(), gxf.getStrand(), gxf.getPhase(), attrSb.toString()));
        bw.newLine();
    }

    public void close() throws IOException {
        bw.close();
    }
}
