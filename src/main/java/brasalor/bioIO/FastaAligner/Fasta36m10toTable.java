/*
 * Converts a fasta36 alignment file in m10 format into a tab-separated table. The reader yields
 * iterations, each iteration holds hits, and each hit holds HSPs. One row is written per HSP, with
 * ten columns: query and subject names, both alignment strings, the consensus line, the expect
 * value, then query start and stop and subject start and stop.
 */
package brasalor.bioIO.FastaAligner;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import sybeLia.ArgsParser;

/**
 * to transform default fasta36 alignment out put to table format
 * */

public class Fasta36m10toTable {

    public static void main(String[] args) throws IOException {
        ArgsParser ap = new ArgsParser();
        ap.addArgs("--inFasta36m10File","Set input fasta36 alignment file in m10 format");
        ap.addArgs("--outTable","Set output Table");

        if(ap.parseArgs(args)){
            String inM10File = ap.getValue("--inFasta36m10File");
            Fasta36m10Reader f36r = new Fasta36m10Reader(new File(inM10File));
            Iterator<Iteration> curIterator = f36r.iterator();

            String outTableFile = ap.getValue("--outTable");
            BufferedWriter bw = new BufferedWriter(new FileWriter(outTableFile));

            // An iteration or hit with no HSPs adds no rows, so the table can hold fewer rows than
            // there are hits.
            while (curIterator.hasNext()){
                Iteration it = curIterator.next();

                ArrayList<Hit> hitArr = it.getHitArr();
                for(Hit curHit : hitArr){
                    ArrayList<Hsp> hspArr = curHit.getHspArr();

                    for(Hsp curHsp : hspArr){
                        //query
                        bw.write(curHsp.getQueryName()+"\t");
                        //ref
                        bw.write(curHsp.getSubjectName()+"\t");

                        //query alignments
                        bw.write(curHsp.getQuery_alignment_string()+"\t");
                        //ref alignments
                        bw.write(curHsp.getSubject_alignment_string()+"\t");

                        //al_cons
                        bw.write(curHsp.getAl_cons()+"\t");

                        //fa_expect
                        bw.write(curHsp.getFa_expect()+"\t");

                        //qstart qend
                        bw.write(curHsp.getQuery_al_start() + "\t");
                        bw.write(curHsp.getQuery_al_stop() + "\t");
                        //rstart rend
                        bw.write(curHsp.getSubject_al_start()+"\t");
                        // Only the last column ends with a newline, which closes the row of ten
                        // tab-separated fields.
                        bw.write(curHsp.getSubject_al_stop()+"\n");
                    }

                }
            }
            // Closing flushes the buffered rows; without it the tail of the table could stay
            // unwritten.
            bw.close();
        }
        else{
            System.err.println(ap.getHelpinfo());
            System.err.println(ap.getErrInfo());
        }
    }

}
