/*
 * Tests the steps that turn an annotation and a genome into analysis inputs. These steps pick one
 * representative transcript per gene, guess which feature type and attribute group the CDS lines,
 * write prefixed genome, CDS and protein files, and translate codons. Each test writes into a
 * JUnit temporary directory and reuses the GFF3 and GTF fixtures declared in GxfLayerTest, so both
 * classes must stay in the same package. Results are checked by reading the output files back and
 * comparing whole lines or single tab-separated columns.
 */
package brasalor.gxf;

import static org.junit.jupiter.api.Assertions.*;

import brasalor.bioDoer.GXFUtils.GXFToRepresentativeGXF;
import brasalor.bioIO.BioSoftPipeServer.GenomeAnalysisInit;
import brasalor.bioIO.ORF.Translater;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenomePreparationTest {

    static final File GENOME = new File("src/test/resources/gxf/genome.fa");

    @TempDir
    Path dir;

    /**
     * Splits every line on tabs and returns the zero-based column; a line with fewer fields
     * throws, so it only suits files with no short or header lines. Column 2 is the feature type.
     */
    private static List<String> column(File f, int col) throws IOException {
        return Files.readAllLines(f.toPath()).stream().map(l -> l.split("\t")[col]).toList();
    }

    @Test
    void representativeKeepsLongestCdsTranscriptWithGeneLines() throws Exception {
        // Both input formats must give the same GFF3 result: 14 lines with the .2 transcripts and
        // the chromosome line dropped. The same output file is overwritten on the second pass.
        for (File in : new File[]{GxfLayerTest.GFF3, GxfLayerTest.GTF}) {
            File out = dir.resolve("rep.gff3").toFile();
            GXFToRepresentativeGXF.main(new String[]{"--inGXF", in.getPath(), "--outRepresentativeGff3", out.getPath()});
            List<String> lines = Files.readAllLines(out.toPath());
            assertEquals(14, lines.size());
            assertTrue(lines.stream().noneMatch(l -> l.contains("t1.2") || l.contains("t2.2") || l.contains("chromosome")));
            assertEquals(2, column(out, 2).stream().filter(f -> f.equals("gene")).count());
            assertEquals(4, column(out, 2).stream().filter(f -> f.equals("CDS")).count());
            assertTrue(column(out, 2).stream().anyMatch(f -> f.toUpperCase().contains("UTR")));
        }
        // Dropping gene and transcript lines checks that representatives are still chosen from
        // exon and CDS lines alone. The regex at 47 reduces each line to its transcript_id value,
        // so this output keeps GTF-style attributes.
        File noTranscripts = dir.resolve("noTranscripts.gtf").toFile();
        Files.write(noTranscripts.toPath(), Files.readAllLines(GxfLayerTest.GTF.toPath()).stream()
                .filter(l -> !l.contains("\tgene\t") && !l.contains("\ttranscript\t")).toList());
        File rep = dir.resolve("noTranscripts.rep").toFile();
        GXFToRepresentativeGXF.main(new String[]{"--inGXF", noTranscripts.getPath(), "--outRepresentativeGff3", rep.getPath()});
        assertEquals(List.of("t1.1", "t2.1"), Files.readAllLines(rep.toPath()).stream().map(l -> l.replaceAll(".*transcript_id \"(.*)\";", "$1")).distinct().toList());
        assertEquals(4, column(rep, 2).stream().filter(f -> f.equals("CDS")).count());
        // With feature cds attached by CDS, each gene keeps only its gene, mRNA and two CDS lines,
        // so exons and UTRs are left out.
        File out = dir.resolve("cdsOnly.gff3").toFile();
        GXFToRepresentativeGXF.main(new String[]{"--inGXF", GxfLayerTest.GFF3.getPath(), "--outRepresentativeGff3", out.getPath(),
            "--featureID", "cds", "--attachID", "CDS"});
        assertEquals(List.of("gene", "mRNA", "CDS", "CDS", "gene", "mRNA", "CDS", "CDS"), column(out, 2));
    }

    @Test
    void predictIdsNamesCdsAndItsGroupingKey() throws Exception {
        // The result is {feature type, grouping attribute}: Parent for GFF3, transcript_id for
        // GTF. Both are null when no CDS line exists, as in the one-exon file written at 60.
        assertArrayEquals(new String[]{"CDS", "Parent"}, GXFToRepresentativeGXF.predictIds(GxfLayerTest.GFF3));
        assertArrayEquals(new String[]{"CDS", "transcript_id"}, GXFToRepresentativeGXF.predictIds(GxfLayerTest.GTF));
        File noCds = dir.resolve("noCds.gff3").toFile();
        Files.writeString(noCds.toPath(), "c\ts\texon\t1\t5\t.\t+\t.\tParent=t\n");
        assertArrayEquals(new String[]{null, null}, GXFToRepresentativeGXF.predictIds(noCds));
    }

    @Test
    void genomeAnalysisInitWritesPrefixedGenomeCdsPepAndAnnotation() throws Exception {
        // Output names come from the genome file name plus .cds, .pep and .genome.fa, next to
        // annot.representative.gff3. The Sp_ prefix is added to sequence names, transcript IDs and
        // Parent values alike.
        File wk = dir.resolve("wk").toFile();
        GenomeAnalysisInit.main(new String[]{"--wkDir", wk.getPath(), "--inGenome", GENOME.getPath(), "--inGxf", GxfLayerTest.GFF3.getPath(),
            "--idPrefix", "Sp_"});
        assertEquals(List.of("annot.representative.gff3", "genome.fa.cds", "genome.fa.genome.fa", "genome.fa.pep"),
                List.of(wk.list()).stream().sorted().toList());
        assertEquals(List.of(">Sp_t1.1", "ATGAAATTTGGGCCCTAA", ">Sp_t2.1", "ATGCCCGGGAAATTTTAA"), Files.readAllLines(wk.toPath().resolve("genome.fa.cds")));
        assertEquals(List.of(">Sp_t1.1", "MKFGP*", ">Sp_t2.1", "MPGKF*"), Files.readAllLines(wk.toPath().resolve("genome.fa.pep")));
        List<String> genome = Files.readAllLines(wk.toPath().resolve("genome.fa.genome.fa"));
        assertEquals(List.of(">Sp_chr1", ">Sp_chr2"), genome.stream().filter(l -> l.startsWith(">")).toList());
        // An equal line count shows that only header lines change, not how the sequence lines are
        // wrapped.
        assertEquals(Files.readAllLines(GENOME.toPath()).size(), genome.size());
        assertTrue(Files.readAllLines(wk.toPath().resolve("annot.representative.gff3")).contains(
                "Sp_chr2\ttest\tmRNA\t3\t35\t.\t-\t.\tID=Sp_t2.1;Parent=Sp_g2"));

        File wkGtf = dir.resolve("wkGtf").toFile();
        // With no --idPrefix, names stay as they are, and the GTF gives the same proteins as the
        // GFF3.
        GenomeAnalysisInit.main(new String[]{"--wkDir", wkGtf.getPath(), "--inGenome", GENOME.getPath(), "--inGxf", GxfLayerTest.GTF.getPath()});
        assertEquals(List.of(">t1.1", "MKFGP*", ">t2.1", "MPGKF*"), Files.readAllLines(wkGtf.toPath().resolve("genome.fa.pep")));

        File noCds = dir.resolve("noCds.gff3").toFile();
        Files.writeString(noCds.toPath(), "chr1\ts\texon\t1\t5\t.\t+\t.\tParent=t\n");
        // The message text is matched literally, so its wording must stay exactly as it is.
        IOException e = assertThrows(IOException.class, () -> GenomeAnalysisInit.main(new String[]{"--wkDir", wk.getPath(),
            "--inGenome", GENOME.getPath(), "--inGxf", noCds.getPath()}));
        assertTrue(e.getMessage().contains("do not posses CDS"));
    }

    @Test
    void translaterUsesStandardCodeAndDropsPartialCodon() {
        // Worked example: mixed case and U are accepted. atg gives M, UGG gives W, tag gives *,
        // NNN gives X, and the trailing "ta" is an incomplete codon and yields nothing.
        assertEquals("MW*X", new Translater().translate("atgUGGtagNNNta"));
    }
}
