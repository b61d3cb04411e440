/*
 * Checks SAM sorting and region lookup against a small file whose header lines are mixed in among
 * the records. Position sorting runs first, and the sorted file is then indexed.
 */
package brasalor;

import static org.junit.jupiter.api.Assertions.*;

import brasalor.bioIO.SAM.SAM;
import brasalor.bioIO.SAM.SAMFileSorter;
import brasalor.bioIO.SAM.SAMIndexer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SamToolsTest {

    @TempDir
    Path dir;

    /**
     * Builds an 11-field SAM line with mapping quality 60, an all-match CIGAR as long as the read,
     * no mate, and all-'I' qualities.
     */
    private static String rec(String name, int flag, String chr, int pos, String seq) {
        return name + "\t" + flag + "\t" + chr + "\t" + pos + "\t60\t" + seq.length() + "M\t*\t0\t0\t" + seq + "\t" + "I".repeat(seq.length());
    }

    private File sam() throws Exception {
        File f = dir.resolve("in.sam").toFile();
        Files.writeString(f.toPath(), String.join("\n", rec("r3", 0, "chr2", 50, "ACGT"), "@HD\tVN:1.0",
                rec("r1", 0, "chr1", 9000, "ACGT"), rec("r2", 16, "chr1", 100, "ACGT"), "@SQ\tSN:chr1\tLN:10000",
                rec("r4", 0, "chr1", 100, "ACG"), rec("r5", 0, "chr1", 100, "ACGT")) + "\n");
        return f;
    }

    private static List<String> names(List<String> lines) {
        List<String> out = new ArrayList<>();
        for (String l : lines) {
            // Header lines reduce to "@", so only their count and position are compared.
            out.add(l.startsWith("@") ? "@" : l.split("\t")[0]);
        }
        return out;
    }

    @Test
    void sortsByNameAndByPositionWithHeadersFirst() throws Exception {
        File byName = dir.resolve("name.sam").toFile();
        new SAMFileSorter().sortByName(sam(), byName);
        // Both header lines come first in either sort order.
        assertEquals(List.of("@", "@", "r1", "r2", "r3", "r4", "r5"), names(Files.readAllLines(byName.toPath())));
        File byPos = dir.resolve("pos.sam").toFile();
        new SAMFileSorter().sortByPos(sam(), byPos);
        // chr1 comes before chr2, then records order by position; the three reads at 100 come out
        // as r2, r4, r5.
        assertEquals(List.of("@", "@", "r2", "r4", "r5", "r1", "r3"), names(Files.readAllLines(byPos.toPath())));
    }

    @Test
    void indexFetchesRecordsStartingInRegion() throws Exception {
        File byPos = dir.resolve("pos.sam").toFile();
        new SAMFileSorter().sortByPos(sam(), byPos);
        SAMIndexer si = new SAMIndexer();
        si.setBinSize(1000);
        si.init(byPos, dir.resolve("pos.sam.sai").toFile());
        List<String> got = new ArrayList<>();
        for (SAM s : si.fetchRegionSAM("chr1", 50, 9500)) {
            got.add(s.getQueryName());
        }
        assertEquals(List.of("r2", "r4", "r5", "r1"), got);
        // The one-base-wide region 8999..9000 holds r1's start at 9000.
        assertEquals("r1", si.fetchRegionSAM("chr1", 8999, 9000).get(0).getQueryName());
        // r2 covers 100 to 103 yet is not returned for 101..8000, so records are selected by start
        // position, not by overlap.
        assertTrue(si.fetchRegionSAM("chr1", 101, 8000).isEmpty());
    }
}
