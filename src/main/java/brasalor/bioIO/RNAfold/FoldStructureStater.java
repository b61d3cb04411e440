/*
 * Annotates a tab-separated table of precursor and mature sequences with fold features. For each
 * line, process folds the precursor column and hands the fold to FoldStructureAnalyzer. It writes
 * the structure, mature and star sub-structures, flank flags, star sequence, asymmetry offsets,
 * arm and coordinates, and then appends the original line. The column indices and both files must
 * be set before process is called, and main sets them from command-line arguments.
 */
package brasalor.bioIO.RNAfold;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import sybeLia.ArgsParser;

public class FoldStructureStater {
    
    private File inTabFile;

    /**
     * This index and matureColIndex are zero-based positions in the tab-split line.
     */
    private int precursorColIndex;

    private int matureColIndex;

    private File outTabFile;


    public File getInTabFile() {
        return inTabFile;
    }

    public void setInTabFile(File inTabFile) {
        this.inTabFile = inTabFile;
    }

    public int getPrecursorColIndex() {
        return precursorColIndex;
    }

    public void setPrecursorColIndex(int precursorColIndex) {
        this.precursorColIndex = precursorColIndex;
    }

    public int getMatureColIndex() {
        return matureColIndex;
    }

    public void setMatureColIndex(int matureColIndex) {
        this.matureColIndex = matureColIndex;
    }

    public File getOutTabFile() {
        return outTabFile;
    }

    public void setOutTabFile(File outTabFile) {
        this.outTabFile = outTabFile;
    }

    public void process() throws FileNotFoundException, IOException, InterruptedException{
        BufferedReader br = new BufferedReader(new FileReader(inTabFile));

        BufferedWriter bw = new BufferedWriter(new FileWriter(outTabFile));

        String inLine;
        while((inLine = br.readLine()) != null){
            // split drops trailing empty fields, so an index that points into a missing column
            // throws ArrayIndexOutOfBoundsException.
            String[] curCols = inLine.split("\t");
            String precursorSeq = curCols[precursorColIndex];
            String matureSeq = curCols[matureColIndex];

            // Each input line gets its own fold and its own analyzer, so no pairing map is carried
            // over between lines.
            FoldInfo fif = RNAfoldInvoker.fold(precursorSeq);
            FoldStructureAnalyzer fsa = new FoldStructureAnalyzer(fif);

            FoldStructureAnalyzer.ARM curArm = fsa.getArm(matureSeq);

            int[] maturePos = fsa.getMiRNAPos(matureSeq);

            // The star coordinates index the precursor and the structure string alike, which is
            // why the same interval slices both below.
            int[] starPos = fsa.getSTARPos(matureSeq);
            
            // getSTARPos returns null when the mature sequence spans both arms or pairs nowhere;
            // the star columns are then left empty.
            String starSeq = starPos == null ? "" : precursorSeq.substring(starPos[0], starPos[1]);
            
            ArrayList<Integer> curBuldgeSizeArr = fsa.getAsymmetryPos(maturePos[0], maturePos[1]);

            String foldStruc = fif.getFoldStructure();
            String matureFold = foldStruc.substring(maturePos[0], maturePos[1]);
            String starFold = starPos == null ? "" : foldStruc.substring(starPos[0], starPos[1]);

            // True when the mature region begins or ends on an unpaired base. An empty star
            // structure gives false for starFlank.
            boolean matureFlank = false;
            if(matureFold.startsWith(".") || matureFold.endsWith(".")){
                matureFlank = true;
            }

            boolean starFlank = false;
            if(starFold.startsWith(".") || starFold.endsWith(".")){
                starFlank = true;
            }
            
            
            // When starPos is null, the single extra tab yields two empty coordinate fields, so
            // every output line has the same column count before the copied input.
            bw.write(foldStruc + "\t" + matureFold + "\t" + starFold 
                    + "\t" + matureFlank + "\t" + starFlank + "\t"  + starSeq
                    + "\t" + curBuldgeSizeArr + "\t" + curArm
                    + "\t" + maturePos[0] + "\t" + maturePos[1]
                    + "\t" + (starPos == null ? "\t" : starPos[0] + "\t" + starPos[1])
                    + "\t" + inLine);
            bw.newLine();
        }

        bw.close();
        
        br.close();
    }
    

    public static void main(String[] args) throws IOException, FileNotFoundException, InterruptedException{

        ArgsParser ap = new ArgsParser();
        ap.addArgs("--inMIRTab",  "Set input miRNA tab file");
        ap.addArgs("--outMIRTab",  "Set output miRNA tab file");
        ap.addArgs("--precursorSeqColIndex", "Set precursor seq column index");
        ap.addArgs("--matureSeqColIndex", "Set mature seq column index");

        // Only a successful parse runs the job. Otherwise the error and the usage text go to
        // stderr.
        if(ap.parseArgs(args)){

            String inFile = ap.getValue("--inMIRTab");
            String outFile = ap.getValue("--outMIRTab");

            String preIndex = ap.getValue("--precursorSeqColIndex");
            String matureIndex = ap.getValue("--matureSeqColIndex");

            FoldStructureStater fss = new FoldStructureStater();
            fss.setInTabFile(new File(inFile));
            fss.setOutTabFile(new File(outFile));

            // Non-numeric index values make parseInt throw NumberFormatException before any file
            // is opened.
            fss.setPrecursorColIndex(Integer.parseInt(preIndex));
            fss.setMatureColIndex(Integer.parseInt(matureIndex));

            fss.process();
        }else{
            System.err.println(ap.getErrInfo());
            System.err.println(ap.getHelpinfo());
        }
    }
}
