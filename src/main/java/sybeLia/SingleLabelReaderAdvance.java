package sybeLia;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Reads a text file as records: a record starts at a line matching the label pattern and runs up
 * to the next label; reading ends at the first line matching the end pattern. With skip-header on,
 * the lines before the first label are skipped, else they form the first record.
 */
public class SingleLabelReaderAdvance {

    private Pattern labelPattern;
    private Pattern endPattern;
    private boolean isSkipHeader;
    private BufferedReader br;
    private String nextRecordStart;

    public void setLabelPattenString(String labelPattenString) {
        this.labelPattern = Pattern.compile(labelPattenString);
    }

    public void setEndPattenString(String endPattenString) {
        this.endPattern = Pattern.compile(endPattenString);
    }

    public void setIsSkipHeader(boolean isSkipHeader) {
        this.isSkipHeader = isSkipHeader;
    }

    /**
     * Opens the file to read; set the patterns first.
     */
    public void setInFile(String inFile) throws IOException {
        br = new BufferedReader(new FileReader(inFile));
        // Keeps one line of look-ahead: nextRecordStart always holds the first line of the next
        // record, or null once input ends.
        nextRecordStart = readLine();
        // With skip-header on, labelPattern must already be set, or this throws
        // NullPointerException.
        while (isSkipHeader && nextRecordStart != null && !labelPattern.matcher(nextRecordStart).find()) {
            nextRecordStart = readLine();
        }
    }

    private String readLine() throws IOException {
        String line = br.readLine();
        // The end line itself is dropped and nothing after it is read.
        if (line != null && endPattern != null && endPattern.matcher(line).find()) {
            line = null;
        }
        if (line == null) {
            // The reader closes as soon as input ends, so callers need not close it.
            br.close();
        }
        return line;
    }

    public boolean hasNext() {
        return nextRecordStart != null;
    }

    /**
     * The next record's lines, label line first.
     */
    public ArrayList<String> getNext() throws IOException {
        ArrayList<String> record = new ArrayList<>();
        record.add(nextRecordStart);
        // The label line that stops this loop stays in nextRecordStart as the start of the
        // following record.
        while ((nextRecordStart = readLine()) != null && !labelPattern.matcher(nextRecordStart).find()) {
            record.add(nextRecordStart);
        }
        return record;
    }
}
