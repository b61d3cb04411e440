/*
 * Checks two table tools against small tab-separated files written into a JUnit temporary
 * directory. One test renders a level graph to SVG and reads the drawn text labels, bar fills and
 * canvas height back out of the markup with regular expressions, then looks for the on-screen
 * frame. The other loads a table into a DataFrame, sorts it on two keys and writes it back.
 */
package QuataRel;

import static org.junit.jupiter.api.Assertions.*;

import QuataRel.dataframe.DataFrame;
import QuataRel.dataframe.DfMaker;
import QuataRel.dataframe.Dfmanipulator;
import brasalor.bioDoer.GeneOntology.Grapher.LevelGrapher;

import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlotEngineTest {

    @TempDir
    Path dir;

    /**
     * Collects one column as strings in row order, finding the column by its position in colNames.
     */
    private static List<String> column(DataFrame df, String name) {
        List<String> values = new ArrayList<>();
        for (int row = 0; row < df.rowNums(); row++) {
            values.add((String) df.getValueAt(row, df.colNames.indexOf(name)));
        }
        return values;
    }

    @Test
    void levelGraphDrawsSortedLog10BarsColouredByClass() throws Exception {
        Path table = dir.resolve("level.tab");
        // Five terms across three classes, with counts from 8 to 1000, so a log10 axis spans three
        // decades.
        Files.writeString(table, "Class\tDescription\tCounts\nmolecular_function\tbinding\t120\nbiological_process\tcellular process\t300\n"
                + "biological_process\tmetabolic process\t45\ncellular_component\tcell part\t8\nmolecular_function\tnucleic acid binding transcription factor activity\t1000\n");
        Path svg = dir.resolve("level.svg");
        new LevelGrapher(table.toString(), svg.toString()).makeLevelGraph();
        String text = Files.readString(svg);
        List<String> texts = new ArrayList<>();
        // Captures every text element's content in document order: index 0 is the title, 1 to 5
        // the axis ticks and 6 to 10 the bar labels.
        Matcher m = Pattern.compile(">([^<>]+)</text>").matcher(text);
        while (m.find()) {
            texts.add(m.group(1));
        }
        assertEquals("Geno Ontology Classification At Level 2", texts.get(0));
        // Bars are grouped by class and ascend by count within each class: 45 then 300 for
        // biological_process, 8 for cellular_component, then 120 and 1000 for molecular_function.
        assertEquals(List.of("metabolic process", "cellular process", "cell part", "binding", "nucleic acid binding transcription factor activity"), texts.subList(6, 11));
        // Ticks sit at equal steps of 0.75 on the log10 scale from 0 to 3: 10^0.75 is 5.62, 10^1.5
        // is 31.6, and 10^2.25 is 177.8, shown as 178.
        assertEquals(List.of("1.00", "5.62", "31.6", "178", "1.00e+03"), texts.subList(1, 6));
        HashSet<String> fills = new HashSet<>();
        // Counts filled, unstroked paths as bars; five bars with only three distinct fills means
        // one colour per class.
        Matcher fill = Pattern.compile("<g style='fill:(rgb\\([^)]*\\));stroke:none'><path").matcher(text);
        int bars = 0;
        while (fill.find()) {
            fills.add(fill.group(1));
            bars++;
        }
        assertEquals(5, bars);
        assertEquals(3, fills.size());
        PhyloTreeTest.paintShownPlot();
        Matcher size = Pattern.compile("<svg [^>]* height='([\\d.]+)'").matcher(text);
        assertTrue(size.find() && Double.parseDouble(size.group(1)) > 400 + 90, size.group());
        boolean shown = false;
        // Every frame is disposed whatever its title, so no window carries into later tests.
        for (Frame f : Frame.getFrames()) {
            shown |= f.isShowing() && f.getTitle().equals("Geno Ontology Classification At Level 2");
            f.dispose();
        }
        assertTrue(shown);
    }

    @Test
    void dataFrameLoadsSortsAndWritesTables() throws Exception {
        Path table = dir.resolve("t.tab");
        Files.writeString(table, "id\tgroup\tscore\nr1\tb\t10\nr2\ta\t9\nr3\tb\t9.5\nr4\ta\tx\n");
        // The first row supplies column names and the first column row names, so "id" is not kept
        // as a column.
        DataFrame df = new DfMaker().setIsColNames(true).setIsRowNames(true).setInFileTable(table.toFile()).loadFromFile();
        assertEquals(List.of("group", "score"), df.colNames);
        Dfmanipulator.sortRows(df, "group,score", "true,false");
        assertEquals(List.of("a", "a", "b", "b"), column(df, "group"));
        // Score sorts descending with numbers compared as numbers, so 10 comes before 9.5 although
        // "9.5" would lead as text; the non-numeric "x" ends up ahead of 9.
        assertEquals(List.of("x", "9", "10", "9.5"), column(df, "score"));
        // Row names move with their rows.
        assertEquals(List.of("r4", "r2", "r1", "r3"), df.rowNames);
        Path out = dir.resolve("out.tab");
        df.toFile(out.toFile());
        // The written table has a header of column names only and no row-name column.
        assertEquals(List.of("group\tscore", "a\tx", "a\t9", "b\t10", "b\t9.5"), Files.readAllLines(out));
    }
}
