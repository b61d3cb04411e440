/*
 * Reads FASTQ records byte by byte into four builders, one per line, always holding one record
 * read ahead. The constructor fills the builders with the first record. getNext packages them into
 * a Fastq, clears them, and reads the next record, while hashNext reports whether buffered data or
 * unread input remains. main exercises FastqReader on a fixed path rather than this class.
 */
package brasalor.bioDoer.Fastq;

import brasalor.bioIO.FastX.Fastq;
import brasalor.bioIO.FastX.FastqReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reading in Line in a the granularity of one fastq record
 *
 */
public class FastqChunkReader {

    private BufferedInputStream br;
    /**
     * Last value returned by read(); it becomes -1 at end of stream, which hashNext relies on.
     */
    private  int curChar;
    
    private StringBuilder idSb;
    private StringBuilder seqSb;
    private StringBuilder plusSb;
    private StringBuilder qualSb;


    public FastqChunkReader(File inFastqFile) throws IOException {
        
        br = new BufferedInputStream(new FileInputStream(inFastqFile));
        idSb = new StringBuilder();
        seqSb = new StringBuilder();
        plusSb = new StringBuilder();
        qualSb = new StringBuilder();
        
        readOneFastqRecord();
    }
    
    
    /**
     * Each loop stops at '\n' or end of stream, so a '\r' before the newline is kept in the text.
     * Each byte becomes one char, and multi-byte encodings are not decoded. Once the stream has
     * ended, every later loop reads -1 at once and leaves its builder empty.
     */
    private void readOneFastqRecord() throws IOException{
        while( -1 != (curChar = br.read()) && curChar != '\n'){
            idSb.append(Character.toChars(curChar));
        }
        
        while( -1 != (curChar = br.read()) && curChar != '\n'){
            seqSb.append(Character.toChars(curChar));
        }
        
        while( -1 != (curChar = br.read()) && curChar != '\n'){
            plusSb.append(Character.toChars(curChar));
        }
        
        while( -1 != (curChar = br.read()) && curChar != '\n'){
            qualSb.append(Character.toChars(curChar));
        }
                
    }
    
    public boolean hashNext(){
        // Example: with a trailing newline the last quality line ends on '\n', and the next read
        // fills nothing and sets curChar to -1, so this returns false. Without that newline
        // curChar is already -1 but idSb still holds the record, so this returns true once more.
        return curChar != -1 || idSb.length() != 0;
    }
    
    public Fastq getNext() throws IOException{
        Fastq curFq = new Fastq();
        curFq.setId(idSb.toString());
        curFq.setSeq(seqSb.toString());
        curFq.setPlusInfo(plusSb.toString());
        curFq.setQuality(qualSb.toString());
        
        // The builders must be cleared before the next read because readOneFastqRecord only
        // appends.
        idSb.delete(0, idSb.length());
        seqSb.delete(0, seqSb.length());
        plusSb.delete(0, plusSb.length());
        qualSb.delete(0, qualSb.length());
        
        readOneFastqRecord();
        return curFq;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws IOException {
        FastqReader fq = new FastqReader(new File("K:\\project\\litchi\\RNAseq\\flower\\raw_data\\Huaya_baidian\\120615_I248_FCC0YJ9ACXX_L3_LITtfgTABRAAPEI-95_1.fq")); 
        while(fq.hasNext()){
            fq.getNext();
        }
    }
}
