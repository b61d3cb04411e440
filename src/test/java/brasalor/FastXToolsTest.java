/*
 * Exercises the FASTA and FASTQ tools through their command-line mains and their reader and helper
 * classes. Inputs are written to a temporary directory, and outputs are compared line by line. FQ
 * is a shared four-record FASTQ sample reused by the pool decoder and reader tests.
 */
package brasalor;

import static org.junit.jupiter.api.Assertions.*;

import brasalor.bioDoer.Fasta.ExtractFastaSubseq;
import brasalor.bioDoer.Fasta.Tools.FastaTable;
import brasalor.bioDoer.Fastq.DecodeIlluminaFqPool;
import brasalor.bioDoer.Fastq.FastqChunkReader;
import brasalor.bioDoer.Fastq.FastqDoer;
import brasalor.bioDoer.Fastq.FastqFixedRecordReader;
import brasalor.bioDoer.Fastq.FastqCollasper.FastXCollasper;
import brasalor.bioIO.FastX.Fastq;
import brasalor.bioIO.FastX.FastqReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FastXToolsTest {

    @TempDir
    Path dir;

    private File write(String name, String text) throws Exception {
        File f = dir.resolve(name).toFile();
        Files.writeString(f.toPath(), text);
        return f;
    }

    private List<String> lines(File f) throws Exception {
        return Files.readAllLines(f.toPath());
    }

    /**
     * Index tags: r1 carries ACGT, r2 ACGA (one mismatch from ACGT), r3 GGGG, and r4 has no
     * colon-delimited tag.
     */
    private static final String FQ = "@r1 1:N:0:ACGT\nAACCGGTT\n+\nIIIIIIII\n"
            + "@r2 1:N:0:ACGA\nTTTT\n+\nJJJJ\n"
            + "@r3 1:N:0:GGGG\nCCCC\n+\nKKKK\n"
            + "@r4 noindex\nGGGG\n+\nLLLL\n";

    @Test
    void extractFastaSubseqCutsForwardReverseAndClampedRegions() throws Exception {
        File fa = write("g.fa", ">chr1 desc\nAACCGG\nTTAA\n>chr2\nACGTRYKMBVDHSWNbd\n");
        // chr1 is AACCGGTTAA (10 bases), and coordinates act as a zero-based half-open range like
        // substring, so g1 2..6 gives CCGG. A start above the end asks for the reverse complement:
        // g2 7,3 takes CGGT and returns ACCG. Out-of-range ends are clamped, so g3 yields all 10
        // bases and g4 the reverse complement of AA. Regions wholly past the end give an empty
        // sequence. The comment line and the short line are skipped, and a leading ">" with spaces
        // still parses.
        File ids = write("ids.txt", "#comment\ng1\tchr1\t2\t6\n>g2 chr1 7 3\ng3\tchr1\t-3\t100\ng4\tchr1\t100\t8\nshort line\ng5\tchr2\t17\t0\ng6\tchr1\t12\t20\ng7\tchr1\t30\t20\n");
        File out = dir.resolve("out.fa").toFile();
        ExtractFastaSubseq.main(new String[]{"--inIDs", ids.getPath(), "--inFastaFile", fa.getPath(), "--outFastaFile", out.getPath()});
        // Output is grouped by sequence, with chr1 requests before chr2. The g5 line shows IUPAC
        // codes complemented with their case kept.
        assertEquals(List.of(">g1\tchr1\t2\t6", "CCGG", ">g2\tchr1\t7\t3", "ACCG",
                ">g3\tchr1\t-3\t100", "AACCGGTTAA", ">g4\tchr1\t100\t8", "TT",
                ">g6\tchr1\t12\t20", "", ">g7\tchr1\t30\t20", "", ">g5\tchr2\t17\t0", "hvNWSDHBVKMRYACGT"), lines(out));
    }

    @Test
    void fastaTableRoundTrip() throws Exception {
        File fa = write("a.fa", ">s1 x\nAC\nGT\n>s2\nTT\n");
        File tab = dir.resolve("a.tab").toFile();
        FastaTable.fa2tab(fa, tab);
        // Each row joins the header text after ">" with the concatenated sequence lines.
        assertEquals(List.of("s1 x\tACGT", "s2\tTT"), lines(tab));
        File back = dir.resolve("b.fa").toFile();
        // Each line is split on whitespace: the last field is the sequence and the rest are joined
        // with "_". Blank and one-field lines are dropped.
        FastaTable.tab2fa(write("b.tab", "a b ACGT\n\nTTTT\nc\tGG\n"), back);
        assertEquals(List.of(">a_b", "ACGT", ">c", "GG"), lines(back));
    }

    @Test
    void decodePoolSplitsByIndexPlainAndGzip() throws Exception {
        File s1 = dir.resolve("s1.fq").toFile();
        File s2 = dir.resolve("s2.fq").toFile();
        // TTT has three letters while the pattern captures four, so s2 never receives a read.
        File index = write("index.txt", "ACGT\t" + s1 + "\nTTT\t" + s2 + "\n");
        File gz = dir.resolve("pool.fq.gz").toFile();
        try (Writer w = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(gz)), StandardCharsets.UTF_8)) {
            w.write(FQ);
        }
        // The same run is repeated on plain and gzip input; the exact s1 check in each pass shows
        // that outputs are rewritten rather than appended.
        for (File pool : new File[]{write("pool.fq", FQ), gz}) {
            File unc = dir.resolve("unc.fq").toFile();
            File missed = dir.resolve("missed.fq").toFile();
            DecodeIlluminaFqPool.main(new String[]{"--inPoolFq", pool.getPath(), "--indexInfo", index.getPath(),
                "--indexPattern", ":(\\w{4})$", "--maxDiff", "1", "--uncatchedOut", unc.getPath(), "--missedOut", missed.getPath()});
            assertEquals(List.of("@r1 1:N:0:ACGT", "AACCGGTT", "+", "IIIIIIII", "@r2 1:N:0:ACGA", "TTTT", "+", "JJJJ"), lines(s1));
            assertEquals(0, s2.length());
            assertEquals("@r3 1:N:0:GGGG", lines(missed).get(0));
            assertEquals("@r4 noindex", lines(unc).get(0));
        }
    }

    @Test
    void fastqReadersReturnTheSameRecords() throws Exception {
        // The trailing blank line is ignored and each record prints as its four lines, so joining
        // them rebuilds FQ exactly.
        File fq = write("r.fq", FQ + "\n");
        FastqReader fr = new FastqReader(fq);
        StringBuilder all = new StringBuilder();
        while (fr.hasNext()) {
            all.append(fr.getNext());
        }
        assertEquals(FQ, all.toString());

        // The chunk reader must still return the last record when the file has no final newline.
        FastqChunkReader chunk = new FastqChunkReader(write("noeol.fq", FQ.trim()));
        List<String> ids = new ArrayList<>();
        while (chunk.hashNext()) {
            Fastq curFq = chunk.getNext();
            ids.add(curFq.getId() + curFq.getQuality());
        }
        assertEquals(List.of("@r1 1:N:0:ACGTIIIIIIII", "@r2 1:N:0:ACGAJJJJ", "@r3 1:N:0:GGGGKKKK", "@r4 noindexLLLL"), ids);

        // With a batch size of 3, the first call returns r1 to r3 and the second the remaining r4.
        // The reader is then exhausted and returns an empty batch.
        FastqFixedRecordReader batch = new FastqFixedRecordReader(fq.getPath(), 3);
        assertEquals(3, batch.getBatchFq().size());
        assertEquals("@r4 noindex", batch.getBatchFq().get(0).getId());
        assertFalse(batch.hasNext());
        assertTrue(batch.getBatchFq().isEmpty());
    }

    @Test
    void fastqDoerTrimsConvertsAndPicksBestWindow() throws Exception {
        Fastq fq = new FastqReader(write("one.fq", "@r\nACGTACGT\n+\nhhBBhhhh\n")).getNext();
        FastqDoer doer = new FastqDoer().setFq(fq);
        // Removing one base from the 5' end and two from the 3' end of ACGTACGT leaves CGTAC, with
        // the qualities cut the same way.
        doer.trim_5(1).trim_3(2);
        assertEquals("CGTAC", doer.getSeq());
        assertEquals("hBBhh", doer.getQuality());
        // Converting from Phred+64 to +33 subtracts 31: 'h' (104) becomes 'I' (73) and 'B' (66)
        // becomes '#' (35).
        assertEquals("I##II", doer.qualConvert64to33().getQuality());
        assertEquals("hBBhh", doer.qualConvert33to64().getQuality());
        // Of the length-2 windows over hBBhh, only the last, hh, has no B, so the read becomes AC.
        doer.getSubBestRead(2);
        assertEquals("AC", doer.getSeq());
        assertEquals("hh", doer.getQuality());
        assertEquals("@r\nAC\n+\nhh\n", doer.toString());
    }

    @Test
    void collapserCountsDistinctReads() throws Exception {
        File in = new File("C:\\Users\\user\\Desktop\\XHY_II-2.mc.fasta");
        // Two identical reads plus two others make three distinct sequences, the count expected on
        // standard error.
        Files.writeString(in.toPath(), ">a\nACGTACGTAC\n>b\nACGTACGTAC\n>c\nACGTA\n>d\nNNNNNTTT\n");
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        FastXCollasper fxc = new FastXCollasper();
        try {
            // Standard error is captured into a buffer and restored in the finally block even if
            // process() throws.
            System.setErr(new PrintStream(buf, true));
            fxc.process();
        } finally {
            System.setErr(err);
            in.delete();
        }
        assertEquals("3", buf.toString().trim());
        // Twelve bases compress to three characters, and sequences that differ in one base must
        // not collide.
        assertEquals(3, fxc.compressSeq("ACGTACGTACGT").length());
        assertNotEquals(fxc.compressSeq("ACGTACGTACGT"), fxc.compressSeq("ACGTACGTACGA"));
    }
}
