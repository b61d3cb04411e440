/*
 * Extends Fastq with in-place edits that each return this, so calls can be chained. setFq copies
 * the four fields from another record. Trimming, quality-offset conversion and best-window
 * selection then rewrite the sequence and quality of this object. main prints the best 50-base
 * window of every read in a file.
 */
package brasalor.bioDoer.Fastq;

import brasalor.bioIO.FastX.Fastq;
import brasalor.bioIO.FastX.FastqReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import sybeLia.MathTools;

/**
 * Doing something to Fastq
 *
 */
public class FastqDoer extends Fastq {

    public FastqDoer setFq(Fastq fq) {

        this.setId(fq.getId());
        this.setSeq(fq.getSeq());
        this.setPlusInfo(fq.getPlusInfo());
        this.setQuality(fq.getQuality());
        return this;
    }

    /**
     * Drops the first NumOfBase characters from both sequence and quality; substring throws if
     * NumOfBase is negative or longer than either string.
     */
    public FastqDoer trim_5(int NumOfBase) {
        this.setSeq(this.getSeq().substring(NumOfBase));
        this.setQuality(this.getQuality().substring(NumOfBase));
        return this;
    }

    /**
     * Example: a length of 10 and NumOfBase 3 keeps indices [0,7) of both sequence and quality.
     */
    public FastqDoer trim_3(int NumOfBase) {
        this.setSeq(this.getSeq().substring(0, (this.getSeq().length() - NumOfBase)));
        this.setQuality(this.getQuality().substring(0, (this.getQuality().length() - NumOfBase)));
        return this;
    }

    /**
     * Shifts each quality char from Phred+64 to Phred+33 by subtracting 31 (64 - 33). Example: 'h'
     * (104) becomes 'I' (73), both meaning Q40. No range check is done.
     */
    public FastqDoer qualConvert64to33() {
        char[] qualBases = this.getQuality().toCharArray();
        for (int i = 0; i < qualBases.length; i++) {
            qualBases[i] -= 31;
        }
        this.setQuality(new String(qualBases));
        return this;
    }

    /**
     * Inverse of qualConvert64to33: it adds 31 to each quality char, so 'I' (73) becomes 'h'
     * (104).
     */
    public FastqDoer qualConvert33to64() {
        char[] qualBases = this.getQuality().toCharArray();
        for (int i = 0; i < qualBases.length; i++) {
            qualBases[i] += 31;
        }
        this.setQuality(new String(qualBases));
        return this;
    }

    /**
     * Slides a window of NumOfBases across the quality string, scores each window by the mean of
     * the raw char codes, and keeps the window with the highest mean. The fixed offset does not
     * change the ranking. Reads no longer than NumOfBases are returned unchanged. Example: length
     * 5 with a window of 3 tests starts 0, 1 and 2.
     */
    public FastqDoer getSubBestRead(int NumOfBases) {
        //Length of Read
        int Len = this.getSeq().length();

        //Begining of Best Read
        int BestStart = 0;

        //Best average quality score found so far
        Double iterBestQ = 0.0;

        //Read if Read > NumOfBase
        if (Len > NumOfBases) {
            //Get Quality String;
            String curQ = this.getQuality().trim();


            //Find Best Sub-seq
            for (int subStart = 0;
                    subStart + NumOfBases <= Len;
                    subStart++) {
                String curSubQ = curQ.substring(subStart, subStart + NumOfBases);
                ArrayList<Double> ai = new ArrayList<Double>();
                for (char cc : curSubQ.toCharArray()) {
                    ai.add(Double.valueOf(cc));
                }//for

                Double averageQ = MathTools.getMean(ai);
                // The strict comparison keeps the earliest window on ties; the first window always
                // wins over the initial 0.0 when any of its chars is nonzero.
                if (iterBestQ < averageQ) {
                    iterBestQ = averageQ;
                    BestStart = subStart;
                }//if
            }//for

            //Cut out the Sub Seq
            this.setSeq(this.getSeq().substring(BestStart, BestStart + NumOfBases));
            this.setQuality(this.getQuality().substring(BestStart, BestStart + NumOfBases));

        }//if
        return this;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        try {
            FastqReader fqr = new FastqReader("C:\\Users\\user\\Desktop\\P_0d2Y0d3Y_1.fq.cp.paired");
            while (fqr.hasNext()) {
                Fastq curFQ = fqr.getNext();
                System.out.print(new FastqDoer().setFq(curFQ).getSubBestRead(50));

            }
        } catch (IOException ex) {
            Logger.getLogger(FastqReader.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
