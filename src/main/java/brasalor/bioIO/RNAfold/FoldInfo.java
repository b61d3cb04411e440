/*
 * Plain holder for a folded sequence: the input sequence, its bracket-and-dot structure string and
 * the mfe value.
 */
package brasalor.bioIO.RNAfold;

public class FoldInfo {
	
	private String inpuSeq;
        /**
         * FoldStructureAnalyzer indexes this string with positions found in inpuSeq, so the two
         * strings are expected to be the same length.
         */
        private String foldStructure;
	private double mfe;

	public String getInpuSeq() {
		return inpuSeq;
	}
	public void setInpuSeq(String inpuSeq) {
		this.inpuSeq = inpuSeq;
	}
	public String getFoldStructure() {
		return foldStructure;
	}
	public void setFoldStructure(String foldStructure) {
		this.foldStructure = foldStructure;
	}
	public double getMfe() {
		return mfe;
	}
	public void setMfe(double mfe) {
		this.mfe = mfe;
	}
	
	@Override
	public String toString() {
		return "FoldInfo{" +
				"inpuSeq=" + inpuSeq +
				", foldStructure=" + foldStructure +
				", mfe=" + mfe +
				'}';
	}

}
