/*
 * Tests building a tree table from Newick text and drawing it. table() writes the frame to
 * tree.tab in the temp directory and returns its lines as a sorted set, so row order is ignored.
 * The drawing test reuses the file table() leaves behind, then paints the shown window and counts
 * pixel colours.
 */
package QuataRel;

import static org.junit.jupiter.api.Assertions.*;

import QuataRel.Clustering.PhyloTree.Grapher.DrawATreeFromDataFrame;
import QuataRel.Clustering.PhyloTree.Grapher.NewickTreeGraphPrepare;
import QuataRel.dataframe.DataFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PhyloTreeTest {

    /**
     * Five leaves, three support values and a negative branch length on E.
     */
    static final String WITH_SUPPORT = "((A:0.1,B:0.2)0.95:0.3,(C:0.15,(D:0.05,E:-0.01)0.80:0.2)1.0:0.1);";

    @TempDir
    Path dir;

    private Set<String> table(String newick) throws Exception {
        DataFrame df = NewickTreeGraphPrepare.prepareDataFrameForTreeGraphFromTreeString(newick);
        File out = dir.resolve("tree.tab").toFile();
        df.toFile(out);
        return new TreeSet<>(Files.readAllLines(out.toPath()));
    }

    @Test
    void newickBecomesTreeTableWithCumulativeXAndMeanY() throws Exception {
        // Leaves take Y from 5 down to 1 and each node averages its children: (5+4)/2 = 4.5,
        // (2+1)/2 = 1.5, then (3+1.5)/2 = 2.25 and (4.5+2.25)/2 = 3.375. X sums lengths from the
        // root, so D is 0.1+0.2+0.05 with double rounding and E is 0.1+0.2-0.01.
        assertEquals(new TreeSet<>(Set.of("X\tY\tname\tnodeType\tparentName",
                "0.0\t3.375\tNodeLabel_Root_\tNODE\tNodeLabel_Root_", "0.0\t3.375\tNodeLabel_4_\tNODE\tNodeLabel_Root_",
                "0.3\t4.5\tNodeLabel_1_0.95\tNODE\tNodeLabel_4_", "0.4\t5.0\tA\tLEAF\tNodeLabel_1_0.95", "0.5\t4.0\tB\tLEAF\tNodeLabel_1_0.95",
                "0.1\t2.25\tNodeLabel_3_1.0\tNODE\tNodeLabel_4_", "0.25\t3.0\tC\tLEAF\tNodeLabel_3_1.0",
                "0.30000000000000004\t1.5\tNodeLabel_2_0.80\tNODE\tNodeLabel_3_1.0", "0.35000000000000003\t2.0\tD\tLEAF\tNodeLabel_2_0.80",
                "0.29000000000000004\t1.0\tE\tLEAF\tNodeLabel_2_0.80")), table(WITH_SUPPORT));

        Set<String> oneLine = table("(x,(y,z));");
        // The same tree split by line breaks and spaces must give the same rows; the preemptive 10
        // s timeout fails the test rather than waiting on a stuck parse.
        assertEquals(oneLine, assertTimeoutPreemptively(Duration.ofSeconds(10), () -> table("(\n x ,\r\n (y , z)\n)\n;\n")));
        // Without branch lengths every X is 0.0.
        assertEquals(new TreeSet<>(Set.of("X\tY\tname\tnodeType\tparentName",
                "0.0\t2.25\tNodeLabel_Root_\tNODE\tNodeLabel_Root_", "0.0\t2.25\tNodeLabel_2_\tNODE\tNodeLabel_Root_",
                "0.0\t3.0\tx\tLEAF\tNodeLabel_2_", "0.0\t1.5\tNodeLabel_1_\tNODE\tNodeLabel_2_",
                "0.0\t2.0\ty\tLEAF\tNodeLabel_1_", "0.0\t1.0\tz\tLEAF\tNodeLabel_1_")), oneLine);
    }

    @Test
    void treeWindowDrawsGreyBranchesNamesAndBlueSupports() throws Exception {
        // A long leaf name gives wide text for the edge checks in paintShownPlot.
        table(WITH_SUPPORT.replace("B:", "Arabidopsis_thaliana_AT1G01010:"));
        DrawATreeFromDataFrame drawer = new DrawATreeFromDataFrame();
        drawer.setInFile(dir.resolve("tree.tab").toString());
        drawer.process();
        BufferedImage image = paintShownPlot();
        int grey = 0, blue = 0, black = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                Color c = new Color(image.getRGB(x, y));
                // Checked in order: strong blue, then near black, then mid grey with channels
                // within 8 of each other.
                if (c.getBlue() > 150 && c.getRed() < 100 && c.getGreen() < 100) {
                    blue++;
                } else if (c.getRed() < 60 && c.getGreen() < 60 && c.getBlue() < 60) {
                    black++;
                } else if (c.getRed() > 120 && c.getRed() < 200 && Math.abs(c.getRed() - c.getBlue()) < 8 && Math.abs(c.getRed() - c.getGreen()) < 8) {
                    grey++;
                }
            }
        }
        assertTrue(grey > 500, "grey " + grey);
        assertTrue(blue > 20, "blue " + blue);
        assertTrue(black > 20, "black " + black);
        // Disposes every frame so later searches in paintShownPlot do not find this window.
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }

    /**
     * Paints the shown plot window's panel at its own size, and checks that no text runs into the
     * right or lower edge.
     */
    static BufferedImage paintShownPlot() throws Exception {
        // A one-element array lets the lambda below reach the panel; the last showing frame with a
        // match wins.
        JPanel[] panel = new JPanel[1];
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && findPanel(f) != null) {
                panel[0] = findPanel(f);
            }
        }
        assertNotNull(panel[0]);
        BufferedImage image = new BufferedImage(panel[0].getPreferredSize().width, panel[0].getPreferredSize().height, BufferedImage.TYPE_INT_RGB);
        // Painting runs on the Swing event thread, and the call waits for it to finish.
        SwingUtilities.invokeAndWait(() -> panel[0].paint(image.getGraphics()));
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = image.getHeight() - 3; y < image.getHeight(); y++) {
                // A black text pixel, 0x000000, fails the check that the packed RGB exceeds
                // 0x404040 in the three rows at the edge.
                assertTrue((image.getRGB(x, y) & 0xFFFFFF) > 0x404040, "text at the lower edge, x " + x);
            }
        }
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = image.getWidth() - 3; x < image.getWidth(); x++) {
                assertTrue((image.getRGB(x, y) & 0xFFFFFF) > 0x404040, "text at the right edge, y " + y);
            }
        }
        return image;
    }

    private static JPanel findPanel(Container c) {
        for (Component child : c.getComponents()) {
            // Matches panels whose class lies in the jjplot2 package, such as the anonymous panel
            // JJplot2GUI paints through.
            if (child instanceof JPanel && child.getClass().getName().startsWith("jjplot2")) {
                return (JPanel) child;
            }
            // Searches depth first and returns the first match.
            if (child instanceof Container) {
                JPanel found = findPanel((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
