/*
 * Iterates over FASTQ records. The constructor and each getNext look ahead to the next non-blank
 * header line, getNext takes the three lines after it as they come, and the reader closes once no
 * header is left.
 */
package brasalor.bioIO.FastX;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads four-line FASTQ records, keeping the next header line buffered; blank lines between
 * records are skipped.
 */
public class FastqReader {

    private final BufferedReader br;
    private String headerLine;

    public FastqReader(String inFastq) throws IOException {
        this(new File(inFastq));
    }

    public FastqReader(File inFastq) throws IOException {
        br = new BufferedReader(new FileReader(inFastq));
        headerLine = nextHeader();
    }

    private String nextHeader() throws IOException {
        String line;
        while ((line = br.readLine()) != null && line.trim().isEmpty()) {
        }
        return line;
    }

    public boolean hasNext() {
        return headerLine != null;
    }

    public Fastq getNext() throws IOException {
        Fastq curFq = new Fastq();
        curFq.setId(headerLine);
        // A record cut short at the end of the file leaves its remaining fields null.
        curFq.setSeq(br.readLine());
        curFq.setPlusInfo(br.readLine());
        curFq.setQuality(br.readLine());
        headerLine = nextHeader();
        if (headerLine == null) {
            br.close();
        }
        return curFq;
    }
}
