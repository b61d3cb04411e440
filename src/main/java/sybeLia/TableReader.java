package sybeLia;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

public class TableReader {
	private String colSepPattern;
	private String[] colName;

	public String getColSepPattern() {
		return colSepPattern;
	}

	public void setColSepPattern(String colSepPattern) {
		this.colSepPattern = colSepPattern;
	}

	public String[] getColName() {
		return colName;
	}

	public void setColName(String[] colName) {
		this.colName = colName;
	}

	private BufferedReader br;
	private String bufferInLine; // current row information
	private final char commentChar = '#';
	Pattern emptyLinePattern = Pattern.compile("^\\s*$");

	/**
	 * Keeps one row buffered ahead, so hasNext() only has to check whether bufferInLine is null at
	 * end of file.
	 */
	public final void readLine() throws IOException {
		while ((bufferInLine = br.readLine()) != null) {
			// Only lines whose first character is '#' count as comments. "  # x" has a leading
			// space, so it is kept as data.
			if (!(bufferInLine.startsWith("#") || emptyLinePattern.matcher(bufferInLine).matches())) {
				break; // not comment and not empty line ==> break
			}
		}
	}

	public TableReader(File inFile, String colSepPattern, boolean containHeader) throws FileNotFoundException, IOException, Exception {
		this.colSepPattern = colSepPattern;
		this.br = new BufferedReader(new FileReader(inFile));
		readLine(); // skip comment or empty line
		// read the first line as colName
		if (bufferInLine == null) {
			this.colName = new String[0]; // no rows at all
		} else if (containHeader) {
			// colSepPattern is a regular expression for String.split, and split drops trailing
			// empty fields.
			this.colName = bufferInLine.split(colSepPattern);
			readLine();
		} else {
			// The first row is only used to count columns and is not consumed, so getNext() still
			// returns it. "a b c" gives the names "0", "1", "2".
			colName = bufferInLine.split(colSepPattern);
			for (int index = 0; index < colName.length; index++) {
				this.colName[index] = Integer.toString(index);
			}
		}
	}

	public static TableReader getATableReader(File inFile, String colSepPattern, boolean containHeader) throws Exception {
		return new TableReader(inFile, colSepPattern, containHeader);
	}

	public static TableReader getATableReader(String inFile, String colSepPattern, boolean containHeader) throws Exception {
		return getATableReader(new File(inFile), colSepPattern, containHeader);
	}

	/**
	 * Keys follow column order. A short row leaves the later columns absent, and a longer row names
	 * its extra columns by their index. With duplicate header names, the last value is kept at the
	 * first position.
	 */
	public LinkedHashMap<String, String> getNext() throws IOException {
		// need to skip comment line and empty line
		LinkedHashMap<String, String> curHash = new LinkedHashMap<String, String>();
		String[] colContent = bufferInLine.split(colSepPattern);
		for (int index = 0; index < colContent.length; index++)
			curHash.put(index < colName.length ? colName[index] : Integer.toString(index), colContent[index]);
		readLine();
		return curHash;
	}

	public boolean hasNext() {
		return bufferInLine != null;
	}

	public void close() throws IOException {
		this.br.close();
	}

	public static void main(String[] args) throws Exception {
		String inString="abc abcd aaa fucking asdasd" ;
		System.out.println(inString.contains("abc")) ;
	}
}
