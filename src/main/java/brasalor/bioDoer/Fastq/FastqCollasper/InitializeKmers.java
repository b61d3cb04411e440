/*
 * Builds a table that gives each of the 32768 five-character strings over an eight-symbol alphabet
 * its own char, counting up from char 0 in odometer order.
 */
package brasalor.bioDoer.Fastq.FastqCollasper;

import java.util.HashMap;

public class InitializeKmers {
	private String[] allBases = { "A", "T", "C", "G", "N", "U", ".", " " };
	private String[][] allPosBases = { allBases, allBases, allBases, allBases,
			allBases };

	private int posIndex = allPosBases.length - 1;
	private int[] allPos = { 0, 0, 0, 0, 0 };

	/**
	 * Advances allPos like an odometer: the last position steps through the eight symbols and,
	 * when it wraps to 0, carries into the position before it by recursion. After any carry,
	 * posIndex is put back on the last position.
	 */
	private void nextPermutation() {
		allPos[posIndex]++;
		if (allPos[posIndex] >= allPosBases[posIndex].length) {
			allPos[posIndex] = 0;
			posIndex--;
			if (posIndex >= 0) {
				nextPermutation();
			}
			posIndex = allPosBases.length - 1;
		}
	}


	
	/**
	 * Example: AAAAA gets char 0, AAAAT gets char 1, and AAATA comes 8 steps in, right after AAAA
	 * followed by a space. After all 8^5 steps the counters wrap back to zero, so a second call
	 * returns the same map.
	 */
	public HashMap<String, Character> getKmerSeqToShort() {
		HashMap<String, Character> kmerSeqToShort = new HashMap<String, Character>();
		char chrChar = '\0';
		for (int i = 0; i < Math.pow(allBases.length, 5); i++) {
			StringBuilder sb = new StringBuilder();
			for (int j = 0; j < 5; j++) {
				sb.append(allBases[allPos[j]]);
			}
			String s = sb.toString();
			kmerSeqToShort.put(s, chrChar++);
			nextPermutation();
		}
		return kmerSeqToShort;
	}


}
