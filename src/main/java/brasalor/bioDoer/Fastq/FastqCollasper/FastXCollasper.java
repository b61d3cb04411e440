/*
 * Reads a sequence file two lines at a time and keeps only the second line of each pair. It packs
 * each sequence into one character per five bases, counts how often each packed string occurs, and
 * prints the number of distinct packed strings to standard error. The 5-mer to character table
 * comes from InitializeKmers and must be in curKmer2Char before compressSeq is called, which is
 * why process loads it first.
 */
package brasalor.bioDoer.Fastq.FastqCollasper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

public class FastXCollasper {
	public static void main(String[] args) throws IOException {
		FastXCollasper fxc = new FastXCollasper();
		fxc.process();
	}

	private HashMap<String, Character> curKmer2Char;

	public void process() throws IOException {
		curKmer2Char = new InitializeKmers().getKmerSeqToShort();
		HashMap<Character, String> curChar2Kmer = new HashMap<>();
		File fileIn = new File("C:\\Users\\user\\Desktop\\XHY_II-2.mc.fasta");
		BufferedReader bf;
		// Names ending in .gz are read through gzip decompression; any other name is read as plain
		// text.
		if (fileIn.getName().endsWith(".gz")) {
			bf = new BufferedReader(new InputStreamReader(
					new GZIPInputStream(new FileInputStream(fileIn))));
		} else {
			bf = new BufferedReader(new InputStreamReader(new FileInputStream(
					fileIn)));
		}
		HashMap<String, Integer> seq2Count = new HashMap<>();
		String inline;
		// Each pass consumes two lines: the one tested here is dropped (the header in two-line
		// FASTA), and the next one is compressed as the sequence.
		while (bf.readLine() != null) {
			inline = compressSeq(bf.readLine());
			if (seq2Count.containsKey(inline)) {
				int curCounts = seq2Count.get(inline);
				curCounts++;
				seq2Count.put(inline, curCounts);
			} else {
				seq2Count.put(inline,1);
			}
		}
		bf.close();
		System.err.println(seq2Count.size());

	
	}

	public String compressSeq(String inSeq) {
		StringBuilder returnSb = new StringBuilder();
		char[] charArr = inSeq.toCharArray();
		int length = charArr.length;
		// compress each five consecutive chars to one char
		int completeCompressLen = length / 5;
		short[] curShortArr = new short[completeCompressLen + 1 + 1];
		int curIndex = 0;
		StringBuilder curSb = new StringBuilder(5);
		// Example: a 12-character sequence gives two full chunks, characters 0-4 and 5-9, each
		// looked up as one 5-mer.
		for (int completeIndex = 0; completeIndex < completeCompressLen; completeIndex++) {
			for (int i = 0; i < 5; i++) {
				curSb.append(charArr[curIndex++]);
			}
			returnSb.append(curKmer2Char.get(curSb.toString()));
			curSb.delete(0, curSb.length());
		}
		// The leftover characters are padded with spaces to five and always add one more
		// character. A 12-character sequence ends with a chunk of two characters and three spaces;
		// a 10-character one ends with an all-space chunk.
		while (curIndex < length) {
			curSb.append(charArr[curIndex++]);
		}
		while (curSb.length() < 5) {
			curSb.append(' ');
		}
		returnSb.append(curKmer2Char.get(curSb.toString()));
		curSb.delete(0, curSb.length());
		CompressedFastQSeq curCfs=new CompressedFastQSeq();
		curCfs.setSeqArr(curShortArr);
		return returnSb.toString();
	}
}
