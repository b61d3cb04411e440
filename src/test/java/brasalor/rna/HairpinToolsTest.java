/*
 * Tests the hairpin tools that take a precursor and a mature sequence. These tools predict the
 * star strand, tabulate fold structure, arm and positions, draw a PostScript plot with the two
 * strands coloured, and measure bulges. The graph test also runs the gs command through the shell,
 * so that program must be installed. Console output is captured by swapping System.out or
 * System.err and restoring it afterwards.
 */
package brasalor.rna;

import static org.junit.jupiter.api.Assertions.*;

import brasalor.bioIO.RNAfold.FoldInfo;
import brasalor.bioIO.RNAfold.FoldStructureAnalyzer;
import brasalor.bioIO.RNAfold.FoldStructureStater;
import brasalor.bioIO.RNAfold.OneStepMirGraph;
import brasalor.bioIO.RNAfold.PredictMirSTAR;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sybeLia.CommandExecutor;
import sybeLia.OsShellCommander;

class HairpinToolsTest {

    /**
     * The mature 5p sequence starts at index 2 of the precursor and the 3p one at index 36, which
     * are the positions the stater and graph tests expect.
     */
    static final String PRECURSOR = "CAUGAGGUAGUAGGUUGUAUAGUUGAAAUAACACAACUAUACAACCUACUACCUCACA";
    static final String MATURE_5P = "UGAGGUAGUAGGUUGUAUAGUU";
    static final String MATURE_3P = "CUAUACAACCUACUACCUCA";

    @TempDir
    Path dir;

    /**
     * Restores the previous System.out in finally, so a failing run does not leave later output
     * redirected into the buffer.
     */
    private static String stdout(Runnable run) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(buf, true));
            run.run();
        } finally {
            System.setOut(out);
        }
        return buf.toString();
    }

    private interface Job {
        void run() throws Exception;
    }

    /**
     * Wraps checked exceptions in RuntimeException so main methods that throw can be passed where
     * a Runnable is needed.
     */
    private static Runnable unchecked(Job job) {
        return () -> {
            try {
                job.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
    }

    @Test
    void starIsOnTheOtherArmWithTwoNucleotideOverhang() {
        // The 5p mature at 2..24 gets the opposite arm, 36..58, which is MATURE_3P plus two more
        // bases. The 3p mature gets the 5p arm shifted by two, from index 4.
        assertEquals("CUAUACAACCUACUACCUCACA\n", stdout(unchecked(() -> PredictMirSTAR.main(new String[]{"--inPrecursor", PRECURSOR, "--miRMature", MATURE_5P}))));
        assertEquals("AGGUAGUAGGUUGUAUAGUU\n", stdout(unchecked(() -> PredictMirSTAR.main(new String[]{"--inPrecursor", PRECURSOR, "--miRMature", MATURE_3P}))));
    }

    @Test
    void staterAppendsFoldArmStarAndPositions() throws Exception {
        File in = dir.resolve("mir.tab").toFile();
        Files.writeString(in.toPath(), "m1\t" + PRECURSOR + "\t" + MATURE_5P + "\nm2\t" + PRECURSOR + "\t" + MATURE_3P
                + "\nm3\t" + PRECURSOR + "\t" + PRECURSOR.substring(20, 40) + "\nm4\t" + PRECURSOR + "\t" + PRECURSOR.substring(25, 33) + "\n");
        File out = dir.resolve("out.tab").toFile();
        FoldStructureStater.main(new String[]{"--inMIRTab", in.getPath(), "--outMIRTab", out.getPath(), "--precursorSeqColIndex", "1", "--matureSeqColIndex", "2"});
        List<String> lines = Files.readAllLines(out.toPath());
        // Each row holds the fold, the mature and star structure slices, two flags, the star, a
        // list, the arm, then mature and star start and exclusive end, followed by the input
        // columns. m1 spans 2..24, which is 22 bases. m3 crosses the loop (Both, no star), and m4
        // is the loop itself.
        String fold = "..(((((((((((((((((((((((........)))))))))))))))))))))))..";
        assertEquals(String.join("\t", fold, "(".repeat(22), ")".repeat(20) + "..", "false", "true", "CUAUACAACCUACUACCUCACA", "[]", "Five",
                "2", "24", "36", "58", "m1", PRECURSOR, MATURE_5P), lines.get(0));
        assertEquals(String.join("\t", fold, ")".repeat(20), "(".repeat(20), "false", "false", "AGGUAGUAGGUUGUAUAGUU", "[]", "Three",
                "36", "56", "4", "24", "m2", PRECURSOR, MATURE_3P), lines.get(1));
        assertEquals(String.join("\t", fold, "(((((........)))))))", "", "false", "false", "", "[]", "Both",
                "20", "40", "", "", "m3", PRECURSOR, PRECURSOR.substring(20, 40)), lines.get(2));
        assertEquals(String.join("\t", fold, "........", "", "true", "false", "", "[]", "Three",
                "25", "33", "", "", "m4", PRECURSOR, PRECURSOR.substring(25, 33)), lines.get(3));
    }

    @Test
    void oneStepGraphMarksMatureRedAndStarGreen() throws Exception {
        File ps = dir.resolve("mir.ps").toFile();
        // DNA letters and lower case are accepted. The red section must draw coor 2 through 23,
        // the mature, and not 24. The green section must draw 36 through 57, the star, and both
        // must come before the last showpage.
        OneStepMirGraph.main(new String[]{"--PrecursorSeq", PRECURSOR.replace('U', 'T').toLowerCase(), "--miRNASeq", MATURE_5P.replace('U', 'T'), "--OutPs", ps.getPath()});
        String text = Files.readString(ps.toPath());
        int red = text.indexOf("1.000 0.000 0.000 setrgbcolor");
        int green = text.indexOf("0.000 1.000 0.000 setrgbcolor");
        assertTrue(red > 0 && green > red && text.lastIndexOf("showpage") > green);
        assertTrue(text.substring(red, green).contains("newpath coor 2 get ") && text.substring(red, green).contains("newpath coor 23 get "));
        assertFalse(text.substring(red, green).contains("newpath coor 24 get "));
        assertTrue(text.substring(green).contains("newpath coor 36 get ") && text.substring(green).contains("newpath coor 57 get "));
        File png = dir.resolve("mir.png").toFile();
        // Rendering the file with gs checks that it is valid PostScript: the exit code must be 0
        // and the PNG must not be empty.
        assertEquals(0, CommandExecutor.excuCommandWithPipe(OsShellCommander.getCommanderArrayList(
                "gs -q -dSAFER -dBATCH -dNOPAUSE -sDEVICE=png16m -sOutputFile='" + png + "' '" + ps + "'")).getExitID());
        assertTrue(png.length() > 0);
    }

    @Test
    void analyzerMainPrintsFoldArmAndAsymmetricPositions() {
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            System.setErr(new PrintStream(buf, true));
            FoldStructureAnalyzer.main(new String[0]);
        } catch (Exception e) {
            fail(e);
        } finally {
            System.setErr(err);
        }
        String[] lines = buf.toString().split("\n");
        assertTrue(lines[0].startsWith("FoldInfo{inpuSeq=GUGGUAGCUUGG") && lines[0].contains("foldStructure=(") && lines[0].contains("mfe=-"), lines[0]);
        assertTrue(List.of("Five", "Three", "Both").contains(lines[1]));
    }

    @Test
    void analyzerFindsBulgesAndRejectsLoopCrossingStar() {
        // Worked example: between 0 and 9 the unpaired bases at 3 and 4 sit on one side, giving
        // {1,1,0}, positions [3,4] and a biggest bulge of 2. CCAAAAGG spans the loop, so its arm
        // is Both and it has no star. GGGAAG gets no star either.
        FoldInfo fi = new FoldInfo();
        fi.setInpuSeq("GGGAAGCCCAAAAGGGCUCCC");
        fi.setFoldStructure("(((..((((....)))).)))");
        FoldStructureAnalyzer fsa = new FoldStructureAnalyzer(fi);
        assertArrayEquals(new int[]{1, 1, 0}, fsa.getAsymmetry(0, 9));
        assertEquals(List.of(3, 4), fsa.getAsymmetryPos(0, 9));
        assertEquals(2, fsa.getBiggestBulge(0, 9));
        assertEquals(FoldStructureAnalyzer.ARM.Both, fsa.getArm("CCAAAAGG"));
        assertNull(fsa.getSTARPos("CCAAAAGG"));
        assertNull(fsa.getSTARPos("GGGAAG"));
    }
}
