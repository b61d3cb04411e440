/*
 * Runs real BLAST and FASTA programs, found through the shell, via the sequence comparison tool
 * and the fasta36 table converter. Inputs are built from seeded random sequences, so every run
 * sees the same residues. The blast helper passes query, subject and output paths plus any extra
 * options to the tool's main and returns the result file's text.
 */
package brasalor.blast;

import static org.junit.jupiter.api.Assertions.*;

import brasalor.bioDoer.BLAST.CompareTwoSeqSet;
import brasalor.bioIO.FastaAligner.Fasta36m10toTable;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sybeLia.CommandExecutor;
import sybeLia.CommandResult;
import sybeLia.OsShellCommander;
import sybeLia.StringTools;

class BlastRunnersTest {

    @TempDir
    Path dir;

    /**
     * A fixed seed makes the string repeatable; different seeds give unrelated sequences that
     * serve as decoys.
     */
    private static String random(String letters, int len, long seed) {
        Random r = new Random(seed);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(letters.charAt(r.nextInt(letters.length())));
        }
        return sb.toString();
    }

    private File write(String name, String text) throws Exception {
        File f = dir.resolve(name).toFile();
        Files.writeString(f.toPath(), text);
        return f;
    }

    private String blast(File query, File subject, String... opts) throws Exception {
        // Every call writes the same result file, so each call replaces the previous result.
        File out = dir.resolve("result").toFile();
        List<String> args = new ArrayList<>(List.of("--query", query.getPath(), "--subject", subject.getPath(), "--outBlastResult", out.getPath()));
        args.addAll(List.of(opts));
        CompareTwoSeqSet.main(args.toArray(new String[0]));
        return Files.readString(out.toPath());
    }

    @Test
    void compareChoosesBlastProgramAndWritesXmlOrTable() throws Exception {
        String dna = random("ACGT", 400, 1);
        // The subject's file name holds a non-ASCII letter and a space, and the database files are
        // named from its encoded form.
        File nuclSubject = write("sübject genome.fa", ">chrA\n" + dna + "\n>chrB\n" + random("ACGT", 400, 2) + "\n");
        File nuclQuery = write("my query.fa", ">q1\n" + dna.substring(100, 250) + "\n");
        String table = blast(nuclQuery, nuclSubject, "--outFmt", "6");
        // The query is bases 101 to 250 of chrA, so the hit is 150 identical bases with subject
        // coordinates 101 to 250.
        assertTrue(table.startsWith("q1\tchrA\t100.000\t150\t0\t0\t1\t150\t101\t250\t"), table);
        // ü is code point 252 and space is 32, which gives the encoded prefix.
        assertTrue(List.of(dir.toFile().list()).stream().anyMatch(n -> n.startsWith("s252bject32genome.fa.") && n.endsWith(".nhr")));

        String protein = random("ACDEFGHIKLMNPQRSTVWY", 80, 3);
        File protSubject = write("prot.fa", ">p1 target protein\n" + protein + "\n>p2 decoy\n" + random("ACDEFGHIKLMNPQRSTVWY", 80, 4) + "\n");
        // No output format is given, so the result is XML, and a protein query against a protein
        // subject selects blastp.
        String xml = blast(write("protQuery.fa", ">pq\n" + protein.substring(10, 70) + "\n"), protSubject);
        assertTrue(xml.contains("<BlastOutput_program>blastp</BlastOutput_program>"), xml);
        assertTrue(xml.contains("<Hit_def>p1 target protein</Hit_def>"));
        assertFalse(xml.contains("decoy"));

        StringBuilder coding = new StringBuilder();
        String codons = "GCT TGT GAT GAA TTT GGT CAT ATT AAA CTG ATG AAT CCG CAG CGT TCT ACT GTT TGG TAT";
        // Back-translates residues 6 to 75 using one fixed codon per amino acid, in the same order
        // as the alphabet string, giving 210 bases.
        for (char aa : protein.substring(5, 75).toCharArray()) {
            coding.append(codons.split(" ")["ACDEFGHIKLMNPQRSTVWY".indexOf(aa)]);
        }
        String blastx = blast(write("cds.fa", ">cds1\n" + coding + "\n"), protSubject, "--outFmt", "6", "--evalue", "1e-10", "--numOfHits", "1");
        // A nucleotide query against a protein subject runs as blastx: query bases 1 to 210 align
        // with p1 residues 6 to 75.
        assertTrue(blastx.startsWith("cds1\tp1\t100.000\t70\t0\t0\t1\t210\t6\t75\t"), blastx);
        assertEquals(1, blastx.trim().split("\n").length);
        // A quoted format string with field names passes through, so only the query and subject
        // ids are written.
        assertEquals("pq\tp1\n", blast(dir.resolve("protQuery.fa").toFile(), protSubject, "--outFmt", "'6 qseqid sseqid'", "--numOfHits", "1"));
    }

    @Test
    void compareReportsFailuresAndKeepsTheUsersFiles() throws Exception {
        File subject = write("s.fa", ">s\n" + random("ACGT", 200, 5) + "\n");
        File out = dir.resolve("never").toFile();
        CompareTwoSeqSet cts = new CompareTwoSeqSet();
        cts.setQueryFasta(subject);
        cts.setSubjectFasta(subject);
        cts.setOutBlastResult(out);
        // A missing makeblastdb is reported as its own result type, before any output file is
        // created.
        cts.setSpecifiedMakeDBProg("no_such_makeblastdb");
        assertEquals(CompareTwoSeqSet.ResultType.NoMakeBlastDBInEnvironment, cts.compare());
        assertFalse(out.exists());

        // A .ncbirc file and an existing result are placed in the directory to show that a failed
        // run leaves both untouched.
        File config = write(".ncbirc", "[BLAST]\n");
        Files.writeString(out.toPath(), "earlier result");
        cts.setSpecifiedMakeDBProg("makeblastdb");
        cts.setOtherBlastDbOpts("-no_such_option");
        assertEquals(CompareTwoSeqSet.ResultType.FAIL, cts.compare());
        assertEquals("earlier result", Files.readString(out.toPath()));
        assertEquals("[BLAST]\n", Files.readString(config.toPath()));
    }

    @Test
    void fasta36TableHasOneRowPerHsp() throws Exception {
        String protein = random("ACDEFGHIKLMNPQRSTVWY", 120, 6);
        // The query is 10 unrelated residues, then subject residues 1 to 60, an extra W, and
        // residues 61 to 100: 111 residues in all.
        File query = write("q.fa", ">q1 first\n" + "GGGGGPPPPP" + protein.substring(0, 60) + "W" + protein.substring(60, 100) + "\n");
        File library = write("lib.fa", ">s1 target\n" + protein + "\n>s2 unrelated\n" + random("ACDEFGHIKLMNPQRSTVWY", 120, 7) + "\n");
        File m10 = dir.resolve("out.m10").toFile();
        CommandResult cr = CommandExecutor.excuCommandWithPipe(OsShellCommander.getCommanderArrayList(
                "fasta36 -m 10 -q -E 0.001 '" + query + "' '" + library + "' > '" + m10 + "'"));
        assertEquals(0, cr.getExitID(), cr.getStderr());
        File table = dir.resolve("out.tab").toFile();
        Fasta36m10toTable.main(new String[]{"--inFasta36m10File", m10.getPath(), "--outTable", table.getPath()});
        List<String> rows = Files.readAllLines(table.toPath());
        // Only s1 passes the 0.001 expectation cutoff, and it gives a single HSP row.
        assertEquals(1, rows.size());
        String[] cols = rows.get(0).split("\t");
        assertEquals("q1", cols[0]);
        assertEquals("s1", cols[1]);
        assertEquals(protein.substring(0, 60) + "W" + protein.substring(60, 100), cols[2]);
        // The inserted W shows as a gap in the subject and as a "-" in the match line.
        assertEquals(protein.substring(0, 60) + "-" + protein.substring(60, 100), cols[3]);
        assertEquals(":".repeat(60) + "-" + ":".repeat(40), cols[4]);
        assertTrue(Double.parseDouble(cols[5]) < 1e-10);
        // Query residues 11 to 111 align with subject residues 1 to 100.
        assertEquals(List.of("11", "111", "1", "100"), List.of(cols[6], cols[7], cols[8], cols[9]));

        String dna = random("ACGT", 80, 8);
        // Complement letters are swapped in as lowercase and raised to uppercase at the end, so no
        // base is swapped twice.
        String revComp = new StringBuilder(dna.substring(20, 60)).reverse().toString()
                .replace('A', 't').replace('T', 'a').replace('C', 'g').replace('G', 'c').toUpperCase();
        // Rewrites the files that query and library already name, so the command below reads the
        // DNA pair.
        write("q.fa", ">d1\n" + dna + "\n");
        write("lib.fa", ">d2\n" + "N".repeat(30) + revComp + "N".repeat(30) + "\n");
        assertEquals(0, CommandExecutor.excuCommandWithPipe(OsShellCommander.getCommanderArrayList(
                "fasta36 -m 10 -q -E 0.001 '" + query + "' '" + library + "' > '" + m10 + "'")).getExitID());
        Fasta36m10toTable.main(new String[]{"--inFasta36m10File", m10.getPath(), "--outTable", table.getPath()});
        cols = Files.readAllLines(table.toPath()).get(0).split("\t");
        // Query bases 21 to 60 match on the reverse strand, so the query range is listed as 60
        // then 21. The 30 leading Ns put the subject match at 31 to 70.
        assertEquals(List.of(revComp, revComp, ":".repeat(40), "60", "21", "31", "70"),
                List.of(cols[2], cols[3], cols[4], cols[6], cols[7], cols[8], cols[9]));
    }

    @Test
    void nonVisibleCharactersAreEncodedAsDecimalCodes() {
        assertTrue(StringTools.isPureVisableAscii("a.fa"));
        assertFalse(StringTools.isPureVisableAscii("a b.fa"));
        // Each non-visible character is replaced by its decimal code.
        assertEquals("s252bject32nt.fa", StringTools.encodeNonVisableAsciiStrToIntStr("sübject nt.fa"));
    }
}
