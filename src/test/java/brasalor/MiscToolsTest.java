/*
 * Covers three separate tools. The first splits named sets into Venn regions. The second reformats
 * gene pairs and BLAST tables for a synteny viewer. The third is a Swing window that reports a
 * longest common subsequence in a dialog.
 */
package brasalor;

import static org.junit.jupiter.api.Assertions.*;

import brasalor.Trial.TestChinese;
import brasalor.bioDoer.JIGplotToolkit.Synteny.MultipleGffViewer.FormatTranformerForMultipleGffViewer;
import brasalor.bioDoer.JJplot2Toolkit.WonderfulVenn.GetOverlapSets;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MiscToolsTest {

    @TempDir
    Path dir;

    @Test
    void overlapSplitsSetsIntoVennRegions() {
        HashMap<String, HashSet<String>> in = new HashMap<>();
        in.put("A", new HashSet<>(Set.of("1", "2", "7")));
        in.put("B", new HashSet<>(Set.of("2", "3", "7")));
        in.put("C", new HashSet<>(Set.of("4", "7")));
        GetOverlapSets gos = new GetOverlapSets();
        gos.setInSetHashMap(in);
        // Each key names the sets an element belongs to and no others. With A={1,2,7}, B={2,3,7}
        // and C={4,7}, element 2 lies only in A and B and 7 in all three. Nothing is shared by A
        // and C alone, yet that region still exists, empty.
        HashMap<String, HashSet<String>> out = gos.getOverlap();
        assertEquals(Set.of("1"), out.get("A"));
        assertEquals(Set.of("3"), out.get("B"));
        assertEquals(Set.of("4"), out.get("C"));
        // Passing the names as B, A still finds the A–B region.
        assertEquals(Set.of("2"), out.get(GetOverlapSets.getOverlapSetStringKey("B", "A")));
        assertEquals(Set.of("7"), out.get("A,B,C"));
        assertTrue(out.get("A,C").isEmpty());
    }

    @Test
    void syntenyFormatTransformsGenePairsAndBlastTables() throws Exception {
        File gff = dir.resolve("s.gff").toFile();
        Files.writeString(gff.toPath(), "#c\nchr1\tgA\t10\t20\nchr2\tgB\t30\t40\n");
        File pairs = dir.resolve("pairs").toFile();
        // Only the first pair resolves: gZ is absent from the GFF and "lonely" has no partner, so
        // both are dropped.
        Files.writeString(pairs.toPath(), "gA\tgB\t0.9\ngA\tgZ\nlonely\n");
        File out = dir.resolve("out").toFile();
        FormatTranformerForMultipleGffViewer f = new FormatTranformerForMultipleGffViewer();
        f.setInFile(pairs);
        f.setInGffFile(gff);
        f.setOutFile(out);
        f.setInputFormat(FormatTranformerForMultipleGffViewer.InputFormat.GenePair);
        f.transform();
        // Each gene is replaced by its chromosome, start and end, and the pair's score is kept.
        assertEquals(List.of("chr1\t10\t20\tchr2\t30\t40\t0.9"), Files.readAllLines(out.toPath()));

        // The comment line is skipped. The twelve tab6 columns are query, subject, identity,
        // length, mismatches, gaps, query start and end, subject start and end, e-value and bit
        // score.
        Files.writeString(pairs.toPath(), "# blast\nq1\ts1\t99\t100\t0\t0\t1\t100\t5\t104\t1e-50\t180\n");
        f.setInputFormat(FormatTranformerForMultipleGffViewer.InputFormat.BlastTab6);
        f.transform();
        // The row is rewritten as query, start and end, then subject, start and end, with the bit
        // score placed before the e-value.
        assertEquals(List.of("q1\t1\t100\ts1\t5\t104\t180\t1e-50"), Files.readAllLines(out.toPath()));
    }

    @Test
    void lcsWindowShowsLongestCommonSubsequence() throws Exception {
        // The window is built, and its fields are set, on the event dispatch thread.
        SwingUtilities.invokeAndWait(() -> TestChinese.main(new String[0]));
        SwingUtilities.invokeAndWait(() -> {
            TestChinese.text.setText("AGGTAB");
            TestChinese.Text.setText("GXTXAYB");
        });
        // The click is queued rather than waited on, so the test thread stays free to poll for the
        // dialog it opens.
        SwingUtilities.invokeLater(() -> TestChinese.calculate.doClick());
        JDialog dialog = null;
        // Polls every 100 ms for up to ten seconds.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    dialog = (JDialog) w;
                }
            }
        }
        assertNotNull(dialog);
        String text = ((JLabel) dialog.getContentPane().getComponent(0)).getText();
        // The longest common subsequence of AGGTAB and GXTXAYB is GTAB, of length 4.
        assertTrue(text.contains("4<br>") && text.endsWith("GTAB</html>"), text);
        dialog.dispose();
        TestChinese.frame.dispose();
    }
}
