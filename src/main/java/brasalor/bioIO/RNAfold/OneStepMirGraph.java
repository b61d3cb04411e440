/*
 * Folds a precursor RNA, draws its structure to PostScript, and recolours the mature miRNA bases
 * red and the range from getSTARPos green. process() runs a fixed chain: RNAfoldInvoker.fold gives
 * a FoldInfo, RNAplotInvoker writes a temporary .ps from it, generateColorMap turns the ranges
 * found by FoldStructureAnalyzer into per-colour index arrays, and PsFoldGraphModifier rewrites
 * the temporary file into outPs. The same FoldInfo feeds both plotting and range lookup, so the
 * coloured indices refer to the plotted sequence. inPrecursorSeq, miRNAseq and outPs must be set
 * before process(); main fills them from command-line options.
 */
package brasalor.bioIO.RNAfold;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import sybeLia.ArgsParser;

public class OneStepMirGraph {

    private String inPrecursorSeq;
    private String miRNAseq;
    private File outPs;

    /**
     * @return the inPrecursorSeq
     */
    public String getInPrecursorSeq() {
        return inPrecursorSeq;
    }

    /**
     * @param inPrecursorSeq the inPrecursorSeq to set
     */
    public void setInPrecursorSeq(String inPrecursorSeq) {
        this.inPrecursorSeq = inPrecursorSeq;
    }

    /**
     * @return the miRNAseq
     */
    public String getMiRNAseq() {
        return miRNAseq;
    }

    /**
     * @param miRNAseq the miRNAseq to set
     */
    public void setMiRNAseq(String miRNAseq) {
        this.miRNAseq = miRNAseq;
    }

    /**
     * @return the outPs
     */
    public File getOutPs() {
        return outPs;
    }

    /**
     * @param outPs the outPs to set
     */
    public void setOutPs(File outPs) {
        this.outPs = outPs;
    }

    public void process() throws IOException, InterruptedException {
        //RNAfold
        FoldInfo fif = RNAfoldInvoker.fold(inPrecursorSeq);
        //RNAplot
        File tmpPs = File.createTempFile("TBtools", ".ps");

        RNAplotInvoker.generatePlotPsFile(fif, tmpPs);
        //ColorModify
        LinkedHashMap<Color, int[]> colorMap = generateColorMap(miRNAseq, fif);
        PsFoldGraphModifier pgm = new PsFoldGraphModifier();
        pgm.setInPSfile(tmpPs);
        pgm.setOutFile(outPs);
        pgm.setColorBaseMap(colorMap);
        pgm.process();
        //delete tmp
        tmpPs.delete();

    }

    /**
     * Expands the half-open position ranges from FoldStructureAnalyzer into explicit index arrays
     * keyed by colour, e.g. a range {3, 8} becomes positions 3, 4, 5, 6, 7.
     */
    private LinkedHashMap<Color, int[]> generateColorMap(String miRseq, FoldInfo fif) {
        LinkedHashMap<Color, int[]> colorMap = new LinkedHashMap<>();

        int len = miRseq.length();
        int[] miRPosArr = new int[len];

        FoldStructureAnalyzer fsa = new FoldStructureAnalyzer(fif);
        int[] miRrangeArr = fsa.getMiRNAPos(miRseq);

        int curBaseCount = 0;
        for (int i = miRrangeArr[0]; i < miRrangeArr[1]; i++) {
            miRPosArr[curBaseCount++] = i;
        }
        // LinkedHashMap keeps insertion order, so RED is always the first entry and GREEN, when
        // present, the second.
        colorMap.put(Color.RED, miRPosArr);

        int[] miRSTARrangeArr = fsa.getSTARPos(miRseq);
        // When getSTARPos finds no range it returns null, and the map then holds only the RED
        // entry.
        if (miRSTARrangeArr != null) {
            int[] miRSTARPosArr = new int[miRSTARrangeArr[1] - miRSTARrangeArr[0]];
            int curSTARBaseCount = 0;
            for (int i = miRSTARrangeArr[0]; i < miRSTARrangeArr[1]; i++) {
                miRSTARPosArr[curSTARBaseCount++] = i;
            }
            colorMap.put(Color.GREEN, miRSTARPosArr);
        }
        return colorMap;
    }

    public static void main(String args[]) throws IOException, InterruptedException {

        ArgsParser ap = new ArgsParser();
        ap.addArgs("--PrecursorSeq", "set input precursor seq");
        ap.addArgs("--miRNASeq", "set input miRNA seq");
        ap.addArgs("--OutPs", "set output ps file");
        // If parsing fails, the error and help text go to stderr and nothing is folded or written.
        if (ap.parseArgs(args)) {
            String PrecursorSeq = ap.getValue("--PrecursorSeq");
            String miRNAseq = ap.getValue("--miRNASeq");
            String outFilePath = ap.getValue("--OutPs");

            OneStepMirGraph osmg = new OneStepMirGraph();
            // Both sequences are upper-cased and every T becomes U so DNA-alphabet input matches
            // the RNA alphabet, e.g. "acgt" becomes "ACGU".
            osmg.setInPrecursorSeq(PrecursorSeq.toUpperCase().replaceAll("T", "U"));
            osmg.setMiRNAseq(miRNAseq.toUpperCase().replaceAll("T", "U"));

            osmg.setOutPs(new File(outFilePath));
            osmg.process();
        } else {
            System.err.println(ap.getErrInfo());
            System.err.println(ap.getHelpinfo());
        }
    }

}
