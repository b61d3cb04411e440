/*
 * Copies a FASTA file record by record, rewriting each header as the prefix plus the header's
 * first word, so any description after that word is dropped.
 */
package brasalor.bioIO.FastX.FastaIndex;

import brasalor.bioIO.FastX.Fasta;
import brasalor.bioIO.FastX.FastaReader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes a FASTA file with a prefix before each record's formatted id.
 */
public class FastaIDAppender {

    public static void process(File inFasta, File outFasta, String prefix) throws IOException {
        FastaReader fr = new FastaReader(inFasta);
        BufferedWriter bw = new BufferedWriter(new FileWriter(outFasta));
        while (fr.hasNext()) {
            Fasta curFa = fr.getNext();
            bw.write(">" + prefix + curFa.getFormatId() + "\n");
            // The sequence already ends with a line break as read, so none is added here.
            bw.write(curFa.getSeq());
        }
        bw.close();
    }
}
