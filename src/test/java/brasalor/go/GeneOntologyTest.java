/*
 * Runs the GO term parser and the GO annotation pipeline on fixture files under
 * src/test/resources/go. Inputs are copied into a temporary directory so the generated files land
 * there. Outputs are read back as sorted sets, which ignores line order and collapses duplicate
 * lines.
 */
package brasalor.go;

import static org.junit.jupiter.api.Assertions.*;

import brasalor.bioDoer.GeneOntology.Annotation.GoAnnoPipe;
import brasalor.bioDoer.GeneOntology.littleTools.GOtermParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GeneOntologyTest {

    static final Path GO = Path.of("src/test/resources/go");

    @TempDir
    Path dir;

    /**
     * A TreeSet sorts the lines and drops duplicates, so sizes count distinct lines.
     */
    private static Set<String> lines(Path p) throws Exception {
        return new TreeSet<>(Files.readAllLines(p));
    }

    /**
     * Finds an output by the input's name as prefix plus the given suffix; orElseThrow fails the
     * test if no such file exists.
     */
    private Path output(String suffix) throws Exception {
        try (Stream<Path> files = Files.list(dir)) {
            return files.filter(p -> p.getFileName().toString().startsWith("gene2go.tab.") && p.toString().endsWith(suffix)).findFirst().orElseThrow();
        }
    }

    @Test
    void termParserPropagatesAncestorsAndPicksLevel() throws Exception {
        Path gene2go = dir.resolve("gene2go.tab");
        // The input is copied so that the parser's outputs are written into the temporary
        // directory beside it.
        Files.copy(GO.resolve("gene2go.tab"), gene2go);
        GOtermParser.main(new String[]{"--oboFile", GO.resolve("go-basic.obo").toString(), "--gene2Go", gene2go.toString(), "--level", "2"});
        Set<String> gene2GoOut = lines(output(".Parsed.Gene2Go.xls"));
        assertEquals(15, gene2GoOut.size());
        assertTrue(gene2GoOut.contains("g2\tGO:0000001\tbiological_process\ttest process\t"));
        assertTrue(gene2GoOut.contains("g3\tGO:0000003\tbiological_process\tcell wall growth\t"));
        assertTrue(gene2GoOut.contains("g1\tGO:0000010\tmolecular_function\ttest function\t"));
        // g2 must not pick up GO:0000010, unlike g1.
        assertFalse(gene2GoOut.contains("g2\tGO:0000010\tmolecular_function\ttest function\t"));
        assertEquals(15, lines(output(".Parsed.Go2Gene.xls")).size());
        // The level-2 table has a header row plus one row per term and gene pair at that level.
        assertEquals(Set.of("GoId\tGoNameSpace\tGoName\tGeneId",
                "GO:0000002\tbiological_process\tcell growth\tg1", "GO:0000002\tbiological_process\tcell growth\tg2",
                "GO:0000002\tbiological_process\tcell growth\tg3", "GO:0000004\tbiological_process\troot growth\tg3",
                "GO:0000011\tmolecular_function\tbinding\tg1", "GO:0000011\tmolecular_function\tbinding\tg3"),
                lines(output(".Parsed.Go2Gene.Level2.xls")));
    }

    @Test
    void annotationFromBlastxXmlFormatsDbAndFiltersHits() throws Exception {
        Path idmapping = dir.resolve("idmapping_selected.tab");
        Files.copy(GO.resolve("idmapping_selected.tab"), idmapping);
        String xml = GO.resolve("blastx.xml").toString();
        // isDoDbFormat 1 also writes a formatted database beside the mapping file with a .DB
        // suffix, which the later run reuses.
        GoAnnoPipe.main(new String[]{"--IdmappingDb", idmapping.toString(), "--BlastxAnnoFile", xml, "--isDoDbFormat", "1",
            "--outDir", dir.toString()});
        // Results are written to the input file name plus .xls in the output directory, one row
        // per query with its GO ids comma-joined.
        assertEquals(Set.of("qA\tGO:0000003,GO:0000004", "qC\tGO:0000003,GO:0000004"), lines(dir.resolve("blastx.xml.xls")));
        assertTrue(new File(idmapping + ".DB").length() > 0);

        // Tighter e-value and query-coverage limits change which queries survive: qC drops out and
        // qB appears.
        GoAnnoPipe.main(new String[]{"--IdmappingDb", idmapping + ".DB", "--BlastxAnnoFile", xml, "--maxEvalue", "1e-10",
            "--minQueryCov", "0.2", "--outDir", dir.toString()});
        assertEquals(Set.of("qA\tGO:0000003,GO:0000004", "qB\tGO:0000011"), lines(dir.resolve("blastx.xml.xls")));
    }

    @Test
    void annotationFromQueryToIdTable() throws Exception {
        Path idmapping = dir.resolve("idmapping_selected.tab");
        Files.copy(GO.resolve("idmapping_selected.tab"), idmapping);
        GoAnnoPipe.main(new String[]{"--IdmappingDb", idmapping.toString(), "--BlastxAnnoFile", GO.resolve("blastx.xml").toString(),
            "--isDoDbFormat", "1", "--outDir", dir.toString()});
        Path table = dir.resolve("q2id.tab");
        // qX appears on two rows, and one of its fields lists two ids separated by a comma.
        Files.writeString(table, "qX\tGROW_TEST,Q99999\nqY\tQ00000\nqX\t4501\n");
        GoAnnoPipe.main(new String[]{"--IdmappingDb", idmapping + ".DB", "--BlastxAnnoFile", table.toString(),
            "--inPutFileType", "Query2GiTable", "--outDir", dir.toString()});
        // qX's rows merge into one row carrying the GO ids from both. qY, with no GO terms, still
        // gets a row with an empty list.
        assertEquals(List.of("qX\tGO:0000003,GO:0000004,GO:0000011", "qY\t"), List.copyOf(lines(dir.resolve("q2id.tab.xls"))));
    }
}
