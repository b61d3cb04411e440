/*
 * Tests the annotation layer. This layer detects GFF3 versus GTF, reads records with ordered,
 * multi-valued attributes and converts GTF attributes to GFF3 keys. The tests also cover three
 * tools built on it: region overlap, per-transcript statistics and recalling missing mRNA lines.
 * The GFF3 and GTF fixture fields are package-visible and also used by GenomePreparationTest, so
 * editing the fixture files changes the expected counts in both classes. Every test writes its
 * inputs and outputs under a JUnit temporary directory.
 */
package brasalor.gxf;

import static org.junit.jupiter.api.Assertions.*;

import brasalor.bioDoer.GXFUtils.GXFOverlaper;
import brasalor.bioDoer.GXFUtils.RecallmRNAFeature;
import brasalor.bioDoer.GXFUtils.GXFfixer.GXFstat;
import brasalor.bioIO.GXF.GXF;
import brasalor.bioIO.GXF.GXFReader;
import brasalor.bioIO.GXF.GussorOfGtfAndGff;
import brasalor.bioIO.GXF.AttrParser.GXFconverter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GxfLayerTest {

    static final File GFF3 = new File("src/test/resources/gxf/annot.gff3");
    static final File GTF = new File("src/test/resources/gxf/annot.gtf");

    @TempDir
    Path dir;

    /**
     * Creates or overwrites the named file in the temporary directory, so reusing a name replaces
     * the earlier content.
     */
    private File write(String name, String text) throws Exception {
        File f = dir.resolve(name).toFile();
        Files.writeString(f.toPath(), text);
        return f;
    }

    @Test
    void readerParsesBothAttributeFormatsAndConverterAddsGff3Keys() throws Exception {
        assertEquals(GussorOfGtfAndGff.FileType.GFF3, GussorOfGtfAndGff.predictFileType(GFF3));
        assertEquals(GussorOfGtfAndGff.FileType.GTF, GussorOfGtfAndGff.predictFileType(GTF));
        GXFReader reader = new GXFReader(write("a.gff3",
                "##gff-version 3\n\nc1\ts\tgene\t1\t9\t.\t+\t.\tID=g;Alias=a,b;Note=x\n##FASTA\n>c1\nACGT\n"));
        GXF gene = reader.getNext();
        assertFalse(reader.hasNext());
        assertEquals(List.of("ID", "Alias", "Note"), new ArrayList<>(gene.getAttributes().keySet()));
        assertEquals(List.of("a", "b"), new ArrayList<>(gene.getAttributes().get("Alias")));
        assertEquals("c1\ts\tgene\t1\t9\t.\t+\t.\tID=g;Alias=a,b;Note=x", gene.getOriginalRegord());

        // The repeated GTF key tag merges into one set. gtf2gff appends ID and Parent after the
        // existing keys. A transcript takes ID from transcript_id and Parent from gene_id, while a
        // CDS only gets Parent, from transcript_id.
        reader = new GXFReader(write("a.gtf", "c1\ts\ttranscript\t1\t9\t.\t-\t.\tgene_id \"g\"; transcript_id \"t\"; tag \"x\"; tag \"y\";\n"
                + "c1\ts\tCDS\t2\t5\t.\t-\t0\tgene_id \"g\"; transcript_id \"t\";\n"));
        GXFconverter converter = new GXFconverter();
        GXF tr = reader.getNext();
        converter.gtf2gff(tr);
        assertEquals(List.of("gene_id", "transcript_id", "tag", "ID", "Parent"), new ArrayList<>(tr.getAttributes().keySet()));
        assertEquals(Set.of("x", "y"), tr.getAttributes().get("tag"));
        assertEquals(Set.of("t"), tr.getAttributes().get("ID"));
        assertEquals(Set.of("g"), tr.getAttributes().get("Parent"));
        GXF cds = reader.getNext();
        converter.gtf2gff(cds);
        assertEquals(Set.of("t"), cds.getAttributes().get("Parent"));
        assertFalse(cds.getAttributes().containsKey("ID"));
    }

    @Test
    void overlaperKeepsRecordsInWidenedRegionsByStrand() throws Exception {
        File regions = write("regions", "chr1\t+\t28\t20\tregionA\nchr2\t+\t1\t40\tregionB\n");
        File out = dir.resolve("out.gff3").toFile();
        GXFOverlaper.main(new String[]{"--inGxf", GFF3.getPath(), "--regionFile", regions.getPath(), "--outGxf", out.getPath(),
            "--ignoreStrand", "false", "--extendLen", "2"});
        List<String> lines = Files.readAllLines(out.toPath());
        assertEquals(14, lines.size());
        // Each kept record is preceded by a "# " copy of its region line, so the output alternates
        // header and record. With strand respected, all 7 records come from regionA.
        for (int i = 0; i < lines.size(); i += 2) {
            assertEquals("# chr1\t+\t28\t20\tregionA", lines.get(i));
        }
        assertEquals(List.of("gene", "mRNA", "exon", "CDS", "mRNA", "exon", "CDS"),
                lines.stream().filter(l -> !l.startsWith("#")).map(l -> l.split("\t")[2]).toList());
        assertTrue(lines.get(5).contains("\t5\t19\t"));

        GXFOverlaper.main(new String[]{"--inGxf", GFF3.getPath(), "--regionFile", regions.getPath(), "--outGxf", out.getPath(),
            "--ignoreStrand", "true", "--extendLen", "0"});
        lines = Files.readAllLines(out.toPath());
        assertTrue(lines.contains("# chr2\t+\t1\t40\tregionB"));
        assertTrue(lines.stream().noneMatch(l -> l.contains("\tchromosome\t")));
        // With strand ignored and no widening, both regions together give 13 header-record pairs,
        // and chromosome lines are never written.
        assertEquals(2 * 13, lines.size());
    }

    @Test
    void statWritesOneRowPerTranscriptForGff3AndGtf() throws Exception {
        // The malformed input adds a short line and a line with a non-numeric start. The dotFirst
        // input turns the chromosome attributes into a bare ".". Both must give exactly the same
        // statistics as the GTF, so those lines are skipped or tolerated.
        File broken = write("broken.gff3", Files.readString(GFF3.toPath()) + "chr1\tbad line\nchr1\tt\texon\tx\t9\t.\t+\t.\tParent=t1.1\n");
        File dotFirst = write("dotFirst.gff3", Files.readString(GFF3.toPath()).replace("ID=chr1\n", ".\n"));
        for (File in : new File[]{broken, GTF, dotFirst}) {
            File out = dir.resolve(in.getName() + ".xls").toFile();
            GXFstat.main(new String[]{"--inGXF", in.getPath(), "--outStat", out.getPath()});
            List<String> lines = Files.readAllLines(out.toPath());
            assertEquals(List.of("# Chr  Num:2", "# Gene Num:2", "# mRNA Num:4"), lines.subList(0, 3));
            assertTrue(lines.get(3).startsWith("GeneID\tChr ID\tGene Range"));
            // After the gene and transcript columns come four pairs of a count and comma-joined
            // start:end ranges. For t1.1 these are 5:19,31:45, then the gap 20:30, then
            // 11:19,31:39, then 5:10,40:45. A zero count leaves an empty range field, as for t2.2.
            assertEquals("g1\tchr1\t5:45\t2\tt1.1\t5:45\t2\t5:19,31:45\t1\t20:30\t2\t11:19,31:39\t2\t5:10,40:45", lines.get(4));
            assertEquals("g2\tchr2\t3:35\t2\tt2.2\t21:35\t1\t21:35\t0\t\t1\t21:32\t0\t", lines.get(7));
            assertEquals(8, lines.size());
        }
    }

    @Test
    void recallAddsOneMrnaPerParentOnlyWhenMissing() throws Exception {
        // The input keeps only exon and CDS lines, then adds the existing t2.2 parent line with
        // source keep. The GTF case also adds a stop_codon line. Only the three transcripts
        // without a parent line get a recalled mRNA, spanning their exons: 5..45 and 3..35.
        for (File in : new File[]{GFF3, GTF}) {
            StringBuilder sb = new StringBuilder();
            for (String l : Files.readAllLines(in.toPath())) {
                String[] cols = l.split("\t");
                if (cols.length > 2 && (cols[2].equals("exon") || cols[2].equals("CDS") || cols[1].equals("keep"))) {
                    sb.append(l).append("\n");
                }
            }
            sb.append(in == GFF3 ? "chr2\tkeep\tmRNA\t21\t35\t.\t-\t.\tID=t2.2;Parent=g2\n"
                    : "chr2\tkeep\ttranscript\t21\t35\t.\t-\t.\tgene_id \"g2\"; transcript_id \"t2.2\";\n"
                    + "chr1\tt\tstop_codon\t40\t42\t.\t+\t0\tgene_id \"g1\"; transcript_id \"t1.1\";\n");
            File out = dir.resolve("recall.gff3").toFile();
            RecallmRNAFeature.main(new String[]{"--in", write("in", sb.toString()).getPath(), "--out", out.getPath()});
            List<String> recalled = Files.readAllLines(out.toPath()).stream().filter(l -> l.contains("\tRecall\t")).toList();
            assertEquals(3, recalled.size());
            assertTrue(recalled.get(0).startsWith("chr1\tRecall\tmRNA\t5\t45\t.\t+\t.\t"));
            assertTrue(recalled.get(0).contains("ID=t1.1"));
            assertTrue(recalled.get(2).startsWith("chr2\tRecall\tmRNA\t3\t35\t.\t-\t.\t"));
            if (in == GTF) {
                // For GTF input the recalled line carries the GTF keys as key=value, followed by
                // Parent and ID in the converter's order.
                assertTrue(recalled.get(0).contains("gene_id=g1;transcript_id=t1.1;Parent=g1;ID=t1.1"), recalled.get(0));
            }
        }
    }
}
