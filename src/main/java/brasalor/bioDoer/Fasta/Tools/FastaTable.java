/*
 * Converts between FASTA and a two-column table. fa2tab writes one line per record, with the ID, a
 * tab, and the sequence with all whitespace removed. tab2fa reads such lines back, treating the
 * last column as the sequence and joining the columns before it with "_" into the ID. main runs
 * tab2fa and then fa2tab on fixed paths as a round trip.
 */
package brasalor.bioDoer.Fasta.Tools;

import brasalor.bioIO.FastX.Fasta;
import brasalor.bioIO.FastX.FastaReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FastaTable {

    public static void fa2tab(File inFasta, File outTable) throws IOException{
        FastaReader fr = new FastaReader(inFasta);
        BufferedWriter bw = new BufferedWriter(new FileWriter(outTable));
        
        while(fr.hasNext()){
            Fasta curFa = fr.getNext();
            bw.write(curFa.getId());bw.write("\t");
            // Removing whitespace keeps a multi-line sequence on a single table line.
            bw.write(curFa.getSeq().replaceAll("\\s+", ""));
            bw.newLine();
        }
        bw.close();
    }
    
    
    
    public static void tab2fa(File inTable, File outFa)throws FileNotFoundException, IOException{
        
        BufferedReader br = new BufferedReader(new FileReader(inTable));
        BufferedWriter bw = new BufferedWriter(new FileWriter(outFa));
        String inline;
        while((inline = br.readLine()) != null){
            // The tab split is tried first; if it yields fewer than two fields, the line is split
            // on any whitespace, so space-separated tables work too.
            String[] info = inline.split("\t");
            
            if (info.length<2){
                info = inline.split("\\s+");
            }
            // A blank line or a line with a single column has no ID, and is skipped.
            if (info.length<2){
                continue;
            }
            
            StringBuilder idSb = new StringBuilder();
            // Example: "x\ty\tACGT" gives the ID "x_y", but "a b\tACGT" gives "a b" because the
            // tab split already found two fields.
            for(int i = 0; i< info.length -1; i++){
                idSb.append(info[i]);
                idSb.append("_");
            }
            
            // The trailing "_" added after the last ID column is removed; the builder is never
            // empty because at least one ID column exists.
            bw.write(">"+idSb.deleteCharAt(idSb.length()-1).toString());
            bw.newLine();
            
            bw.write(info[info.length-1]);
            bw.newLine();
            
        }
        
        br.close();
        bw.close();
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws IOException {

        File inFile = new File("C:\\Users\\user\\Desktop\\asdas.txt");
        File outFile = new File("C:\\Users\\user\\Desktop\\asdas0000.txt");
        
        tab2fa(inFile, outFile);
        fa2tab(outFile, new File("C:\\Users\\user\\Desktop\\asdas111.txt"));
    }
}
