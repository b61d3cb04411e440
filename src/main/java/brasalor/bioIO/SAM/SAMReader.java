/*
 * Streams alignments from a SAM file. The constructor collects the leading @ lines into headerArr
 * and leaves the first non-header line buffered in inline. hasNext reports whether a line is
 * buffered, and getNext parses that line before reading the next, so the reader is always one line
 * ahead. parseSAMLine is static and is also used by the sorter and indexer on single lines.
 */
package brasalor.bioIO.SAM;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class SAMReader {

    /**
     * @return the headerArr
     */
    public ArrayList<String> getHeaderArr() {
        return headerArr;
    }

    private ArrayList<String> headerArr;
    private String inline;
    private BufferedReader br;

    public SAMReader(File inSAMFile) throws FileNotFoundException, IOException {
        br = new BufferedReader(new FileReader(inSAMFile), 5 * 1024 * 1024);
        headerArr = new ArrayList<>();
        // Stops at the first line without @, which stays in inline as the first record; any @ line
        // after it would be returned as a record. For an empty file inline ends null and hasNext
        // is false.
        while ((inline = br.readLine()) != null && inline.startsWith("@")) {
            headerArr.add(inline);
        }
    }

    public boolean hasNext() {
        return inline != null;
    }

    /**
     * Call only after hasNext has returned true; the buffered line is consumed and replaced.
     */
    public SAM getNext() throws IOException {
        SAM curSAM = parseSAMLine(inline);
        inline = br.readLine();
        return curSAM;
    }

    public static SAM parseSAMLine(String inSAMLine) {
        SAM curSAM = new SAM();
        try {
            // A limit of 12 keeps all optional columns, tabs included, in the last element: a
            // 14-column line still splits into 12 parts.
            String[] curCols = inSAMLine.split("\t", 12);
            curSAM.setQueryName(curCols[0]);
            curSAM.setFlag(curCols[1]);
            curSAM.setRefName(curCols[2]);
            curSAM.setPos(curCols[3]);
            curSAM.setMapQual(curCols[4]);
            curSAM.setCigar(curCols[5]);
            curSAM.setRefNameOfMate(curCols[6]);
            curSAM.setPosOfMate(curCols[7]);
            curSAM.setTemplateLen(curCols[8]);
            curSAM.setSeq(curCols[9]);
            curSAM.setQual(curCols[10]);
            if(curCols.length>11){
                curSAM.setTag(curCols[11]);

            }
        } catch (ArrayIndexOutOfBoundsException e) {
            System.err.println("Input SAM Record Line: [ " + inSAMLine + " ]");
            System.err.println("[Noting]: Check if the line-seperator of the input sorted SAM file is the same as the current OS, \\n or \\r\\n");
            e.printStackTrace();
        }
        return curSAM;
    }
}
