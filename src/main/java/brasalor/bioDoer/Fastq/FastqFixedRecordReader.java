/*
 * Wraps FastqReader to hand out records in lists of at most BatchRecordNum records, 100 by
 * default. Either construct it with a path and batch size, or use the no-arg constructor and then
 * call setFastqFilePath or setFqr. With the no-arg constructor fqr stays null until one of those
 * calls, so it must come before hasNext or getBatchFq. getBatchFq stops early at end of input.
 */
package brasalor.bioDoer.Fastq;

import brasalor.bioIO.FastX.Fastq;
import brasalor.bioIO.FastX.FastqReader;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Read Fastq File with Fixed number of Records in batch mode.
 *
 */
public class FastqFixedRecordReader {

    private String FastqFilePath;
    private FastqReader fqr;

    public FastqFixedRecordReader() {
    }

    /**
     * The batch size is stored before the reader opens; a size of zero or less makes every
     * getBatchFq return an empty list.
     */
    public FastqFixedRecordReader(String FastqFilePaht, int BatchCounts) throws IOException {
        this.BatchRecordNum = BatchCounts;
        this.FastqFilePath = FastqFilePaht;
        this.fqr = new FastqReader(FastqFilePath);
    }

    public FastqReader getFqr() {
        return fqr;
    }

    public void setFqr(FastqReader fqr) {
        this.fqr = fqr;
    }

        public int getBatchRecordNum() {
        return BatchRecordNum;
    }

    public void setBatchRecordNum(int BatchRecordNum) {
        this.BatchRecordNum = BatchRecordNum;
    }
    private int BatchRecordNum = 100;

    public String getFastqFilePath() {
        return FastqFilePath;
    }

    /**
     * Opens a fresh reader, so reading starts over at the beginning of the new file.
     */
    public void setFastqFilePath(String FastqFilePath) throws IOException {
        this.FastqFilePath = FastqFilePath;
        this.fqr = new FastqReader(FastqFilePath);
    }
    
    public boolean hasNext(){
        return fqr.hasNext();
    }
    
    public ArrayList<Fastq> getBatchFq() throws IOException{
        
        ArrayList<Fastq> af = new ArrayList<Fastq>();
        // Example: a file of 250 records with a batch size of 100 yields batches of 100, 100 and
        // 50, then empty lists.
        for (int i = 0; i < BatchRecordNum && fqr.hasNext(); i++){
            af.add(fqr.getNext());
        }//for
        
        return af;
    }
    
}
