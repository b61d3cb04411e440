/*
 * Folds a precursor with RNAfoldInvoker, asks FoldStructureAnalyzer for the getSTARPos range of a
 * mature miRNA, and returns that slice of the precursor; main reads both sequences from options
 * and prints the result.
 */
package brasalor.bioIO.RNAfold;

import java.io.IOException;

import sybeLia.ArgsParser;

public class PredictMirSTAR {

    public static String getStarSeq(String inPrecursor, String inMirMatureSeq) throws IOException, InterruptedException {
        FoldInfo fi = RNAfoldInvoker.fold(inPrecursor);
        FoldStructureAnalyzer fsa = new FoldStructureAnalyzer(fi);
        int[] miRSTARrangeArr = fsa.getSTARPos(inMirMatureSeq);
        // The range is half-open, so {40, 61} yields the 21 characters at indices 40 to 60. The
        // input is used exactly as given, with no case or T-to-U conversion.
        return inPrecursor.substring(miRSTARrangeArr[0], miRSTARrangeArr[1]);

    }

    public static void main(String args[]) throws IOException, InterruptedException {

        ArgsParser ap = new ArgsParser();
        ap.addArgs("--inPrecursor", "Set input precusor seq");
        ap.addArgs("--miRMature", "Set input miRNA seq");
        if (ap.parseArgs(args)) {
            String inPrecursor = ap.getValue("--inPrecursor");
            String inMirMatureSeq = ap.getValue("--miRMature");
            System.out.println(getStarSeq(inPrecursor, inMirMatureSeq));
        } else {
            System.err.println(ap.getErrInfo());
            System.err.println(ap.getHelpinfo());
        }

    }
}
