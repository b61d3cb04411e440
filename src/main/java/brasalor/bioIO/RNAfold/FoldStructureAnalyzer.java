/*
 * Reads a folded precursor to place a small RNA on it and to measure its pairing. Positions come
 * from finding the small RNA in the input sequence after T is mapped to U. A map from base
 * positions to their partners is built once, on demand, and then shared by the pairing methods.
 * That map feeds the partner interval, the 2-nt shifted star interval, and the gap asymmetry on
 * the two strands. Arm and longest-unpaired-run queries read the structure string directly.
 */
package brasalor.bioIO.RNAfold;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

public class FoldStructureAnalyzer {

	private FoldInfo fs;
	/**
	 * Starts as null and is built on first use. Every method that reads it first calls
	 * initPairIndoMap when it is null.
	 */
	private HashMap<Integer, Integer> pariInfo;
	public FoldStructureAnalyzer(FoldInfo fs){
		this.fs = fs;
	}

	public static enum ARM{
		Five,
		Three,
		Both
	}

	/**
	 * Example: a region "((((.." gives Five, "..))))" gives Three, and "((..))" gives Both. A
	 * region with no brackets at all also gives Three. If the sequence is not found, pos is -1 and
	 * substring throws.
	 */
	public ARM getArm(String sRNAseq){
		sRNAseq = sRNAseq.replace('T', 'U').replace('t', 'u');

		int pos = fs.getInpuSeq().indexOf(sRNAseq);

		String structure = fs.getFoldStructure().substring(pos, pos + sRNAseq.length());

		boolean fiveSig = false;
		boolean threeSig = false;
		for (char curChar : structure.toCharArray()) {
			if(curChar == '('){
				fiveSig = true;
			}else if(curChar == ')'){
				threeSig = true;
			}

			if (fiveSig && threeSig) {
				return ARM.Both;
			}
		}
		if (fiveSig) {
			return ARM.Five;
		}else {
			return ARM.Three;
		}
	}

	public HashMap<Integer, Integer> getPariInfo(){
		if(pariInfo == null){
			initPairIndoMap();
		}
		return pariInfo;
	}

	/**
	 * Pairs brackets with a stack and records each pair both ways. For "((..))" that gives 0↔5,
	 * 1↔4, 4↔1 and 5↔0. A ')' with no open '(' makes pop throw EmptyStackException.
	 */
	private void initPairIndoMap(){
		Stack<Integer> bracketStack = new Stack<Integer>();

		char[] structureArr = fs.getFoldStructure().toCharArray();
		pariInfo = new HashMap<Integer, Integer>();
		int size = structureArr.length;
		for (int curPos = 0; curPos < size; curPos++ ) {
			char curStatus = structureArr[curPos];
			if (curStatus == '.') {
				continue;
			} else if (curStatus == '(') {
				bracketStack.push(curPos);
			} else if (curStatus == ')') {
				int forwardPos = bracketStack.pop();
				pariInfo.put(forwardPos, curPos);
				pariInfo.put(curPos, forwardPos);
			}
		}
	}
        
	/**
	 * Returns the partner-strand interval as {start, end exclusive}, or null when the sequence
	 * covers both arms or has no paired base.
	 */
	public int[] getPairedSeqPos(String sRNAseq){

		if (getArm(sRNAseq) == ARM.Both) {
			return null;
		}
		if (pariInfo == null) {
			initPairIndoMap();
		}
		
		char[] structureArr = fs.getFoldStructure().toCharArray();

		sRNAseq = sRNAseq.replace('T', 'U').replace('t', 'u');

		int startPos = fs.getInpuSeq().indexOf(sRNAseq);
		int endPos = startPos + sRNAseq.length() -1;
		
		// If no position in the range is paired, these stay 0, and null is returned below.
		int hitStartPos = 0;
		
		for(int curPos = startPos; curPos <= endPos; curPos++){
			if(pariInfo.containsKey(curPos)){
				hitStartPos = curPos;
				break;
			}
		}
		
		int hitEndPos = 0;
		for(int curPos = endPos; curPos >= startPos; curPos--){
			if(pariInfo.containsKey(curPos)){
				hitEndPos = curPos;
				break;
			}
		}
		
		if(hitStartPos < startPos || (structureArr[hitStartPos] != '(' && structureArr[hitStartPos] != ')')){
			System.err.println("Never come here...");
			return null;
		}
		// The first paired base maps to the far end of the partner, and the last paired base maps
		// to its near end.
		int STAREndPos = pariInfo.get(hitStartPos);
		int STARStartPos = pariInfo.get(hitEndPos);

		// Unpaired ends of the query extend the partner by the same amount. Example: with range
		// 2..6, first pair 3→20 and last pair 6→17, the end is 20+1=21 and the start is 17-0=17,
		// so {17,22} is returned.
		STAREndPos += (hitStartPos - startPos);
		STARStartPos -= (endPos - hitEndPos);

		return new int[]{STARStartPos, STAREndPos+1};
	}

	/**
	 * Shifts the paired interval 2 nt forward, the usual 2-nt 3' overhang, and returns null if
	 * there is none, or the result goes past the sequence or crosses the loop.
	 */
	public int[] getSTARPos(String sRNAseq){
		sRNAseq = sRNAseq.replace('T', 'U').replace('t', 'u');

		int[] pairedSeqPos =getPairedSeqPos(sRNAseq);

		if (pairedSeqPos == null) {
			return null;
		}

		// Example: a paired interval {17,22} becomes {19,24}. Its length is kept, and the end
		// stays exclusive.
		int STARstartPos = pairedSeqPos[0] + 2;
		int STARendPos = pairedSeqPos[1] + 2;
		if (STARstartPos < 0 || STARendPos > fs.getInpuSeq().length()) {
			return null;
		}

		String STARseq = fs.getInpuSeq().substring(STARstartPos, STARendPos);
		// Checks the arm of the shifted sequence again, so a star that crosses the loop is
		// rejected.
		if (getArm(STARseq) == ARM.Both) {
			return null;
		}
		return new int[]{STARstartPos, STARendPos};
	}

	/**
	 * Returns a half-open interval. An absent sequence gives {-1, length-1}.
	 */
	public int[] getMiRNAPos(String sRNAseq) {

		sRNAseq = sRNAseq.replace('T', 'U').replace('t', 'u');
		int pos = fs.getInpuSeq().indexOf(sRNAseq);
		return new int[]{pos, pos + sRNAseq.length()};
	}

	/**
	 * Walks the paired bases in [beginPos, endPos). Between consecutive pairs it compares the
	 * unpaired gap on this strand with the gap on the mate strand, whose positions count downward.
	 * Example: pairs 10→50 then 13→48 give gaps 2 and 1, so curStrandAsym grows by 1. The result
	 * is {total, this strand, mate strand}.
	 */
	public int[] getAsymmetry(int beginPos, int endPos){

		if (pariInfo == null) {
			initPairIndoMap();
		}

		int curStrandAsym = 0;
		int mateStrandAsym = 0;

		// MIN_VALUE marks that no paired base has been seen yet. The first pair only sets the
		// reference point.
		int preCurStrandMatchPos = Integer.MIN_VALUE, 
				preMateStrandMatchPos = Integer.MIN_VALUE;

		for(int curPos = beginPos; curPos < endPos; curPos++) {

			if (pariInfo.containsKey(curPos)) {
				if (preCurStrandMatchPos == Integer.MIN_VALUE) {
					preCurStrandMatchPos = curPos;
					preMateStrandMatchPos = pariInfo.get(curPos);
				} else {
					int curStrandStep = curPos - preCurStrandMatchPos - 1;
					int curMateStrandStep = preMateStrandMatchPos - pariInfo.get(curPos) - 1;

					if (curStrandStep > curMateStrandStep) {
						int asymCount = curStrandStep - curMateStrandStep;
						curStrandAsym += asymCount;
					} else if (curStrandStep < curMateStrandStep) {
						int asymCount = curMateStrandStep - curStrandStep;
						mateStrandAsym += asymCount;
					}

					preCurStrandMatchPos = curPos;
					preMateStrandMatchPos = pariInfo.get(curPos);
				}
			}
		}

		return new int[]{curStrandAsym + mateStrandAsym, curStrandAsym, mateStrandAsym};
	}

	/**
	 * Uses the same walk as getAsymmetry but records only gaps where this strand is longer. It
	 * adds every gap position, not just the excess, as an offset from beginPos. Example: with
	 * beginPos 10 and pairs at 10 and 13, it adds 1 and 2.
	 */
	public ArrayList<Integer> getAsymmetryPos(int beginPos, int endPos){

		if (pariInfo == null) {
			initPairIndoMap();
		}

		ArrayList<Integer> curAsymArr = new ArrayList<Integer>();

		int preCurStrandMatchPos = Integer.MIN_VALUE, 
				preMateStrandMatchPos = Integer.MIN_VALUE;

		for(int curPos = beginPos; curPos < endPos; curPos++) {

			if (pariInfo.containsKey(curPos)) {
				if (preCurStrandMatchPos == Integer.MIN_VALUE) {
					preCurStrandMatchPos = curPos;
					preMateStrandMatchPos = pariInfo.get(curPos);
				} else {
					int curStrandStep = curPos - preCurStrandMatchPos - 1;
					int curMateStrandStep = preMateStrandMatchPos - pariInfo.get(curPos) - 1;

					if (curStrandStep > curMateStrandStep) {
						for (int i = (preCurStrandMatchPos - beginPos); i < curPos - beginPos - 1; i++) {
							curAsymArr.add(i+1);
						}
					} 

					preCurStrandMatchPos = curPos;
					preMateStrandMatchPos = pariInfo.get(curPos);
				}
			}
		}

		return curAsymArr;
	}


	/**
	 * Returns the longest run of consecutive '.' in [beginPos, endPos). Example: "((...(.." gives
	 * 3. Brackets reset the run.
	 */
	public int getBiggestBulge(int beginPos, int endPos){
		char[] structureArr = fs.getFoldStructure().toCharArray();

		int curBuldgeSum = 0;
		int maxBuldgeSize = 0;

		for (int i = beginPos; i < endPos; i++ ) {
			char curChar = structureArr[i];
			if (curChar == '.') {
				if (maxBuldgeSize < ++curBuldgeSum) {
					maxBuldgeSize = curBuldgeSum;
				}
			}else {
				curBuldgeSum = 0;
			}
		}
		return maxBuldgeSize;
	}

	/**
	 * Demo: folds one precursor, then prints the arm of one small RNA and the gap offsets that
	 * getAsymmetryPos reports for it.
	 */
	public static void main(String[] args) throws IOException, InterruptedException {

		FoldInfo fif = RNAfoldInvoker.fold("GUGGUAGCUUGGUUAGGUAUCACAACCAUAAUCUUUGGCAGCUGAAUUUGAGGUUUGGAUGGGACCAAAUCUUACUGCAGACUUGCAGAGCAAGACAAGAUUUGGUUUCCUCCAAUAUCUCAUGUUCAGUUGUCAGACAGUGAAUAG");
		System.err.println(fif);

		FoldStructureAnalyzer fsa = new FoldStructureAnalyzer(fif);

		String sRNAseq = "UUUGGUUUCCUCCAAUAUCUCA";

		System.err.println(fsa.getArm(sRNAseq));
		
		int[] maturePos = fsa.getMiRNAPos(sRNAseq);
		
		for(int i : fsa.getAsymmetryPos(maturePos[0], maturePos[1])){
			System.err.println(i);
		}

	}
}
