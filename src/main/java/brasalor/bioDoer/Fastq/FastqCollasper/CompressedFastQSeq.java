package brasalor.bioDoer.Fastq.FastqCollasper;

/**
 * A sequence held in compressed form, one short a block of bases.
 */
public class CompressedFastQSeq {

	private short[] seqArr;

	public void setSeqArr(short[] seqArr) {
		// Keeps the given array itself, so later changes to it show here.
		this.seqArr = seqArr;
	}
}
