/*
 * Tests the argument parser and the delimited table reader used by the command-line tools.
 */
package sybeLia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandLineBaseTest {

    @Test
    void argsParserTakesPairsDefaultsAndReportsErrors() {
        // An option added without a default is required. A default or a setValue before parsing
        // satisfies it, and that value survives when the option is absent from the arguments.
        ArgsParser ap = new ArgsParser();
        ap.addArgs("--in", "input");
        ap.addArgs("--n", "count", "1");
        assertTrue(ap.parseArgs(new String[]{"--in", "a.txt"}));
        assertEquals("1", ap.getValue("--n"));
        assertTrue(ap.getHelpinfo().contains("--n\tcount [default: 1]"));

        ap.setValue("--in", "preset");
        assertTrue(ap.parseArgs(new String[]{"--n", "5"}));
        assertEquals("preset", ap.getValue("--in"));
        assertEquals("5", ap.getValue("--n"));

        ArgsParser required = new ArgsParser();
        required.addArgs("--in", "input");
        assertFalse(required.parseArgs(new String[0]));
        assertTrue(required.getErrInfo().contains("--in"));
        // Errors accumulate, so an unknown option and a trailing option with no value are both
        // reported in one error string.
        assertFalse(required.parseArgs(new String[]{"--bad", "x", "--in"}));
        assertTrue(required.getErrInfo().contains("Unknown option: --bad"));
        assertTrue(required.getErrInfo().contains("No value for option: --in"));
    }

    @Test
    void tableReaderReadsHeaderAndHeaderlessTables(@TempDir Path dir) throws Exception {
        File f = dir.resolve("t.tab").toFile();
        // Comment and blank lines are skipped anywhere and the first data line is the header. An
        // extra field gets its zero-based index as key, here "2". Without a header the keys are
        // "0", "1" and so on.
        Files.writeString(f.toPath(), "# comment\n\nid\tv\na\t1\n#skip\nb\t2\tnote\n");
        TableReader tr = TableReader.getATableReader(f, "\t", true);
        assertEquals(Map.of("id", "a", "v", "1"), tr.getNext());
        assertEquals(Map.of("id", "b", "v", "2", "2", "note"), tr.getNext());
        assertFalse(tr.hasNext());

        TableReader noHeader = TableReader.getATableReader(f.getPath(), "\t", false);
        LinkedHashMap<String, String> first = noHeader.getNext();
        assertEquals(Map.of("0", "id", "1", "v"), first);
        noHeader.close();

        Files.writeString(f.toPath(), "# comment only\n\n");
        // A file of only comments and blanks yields no rows.
        assertFalse(TableReader.getATableReader(f, "\t", true).hasNext());
    }
}
