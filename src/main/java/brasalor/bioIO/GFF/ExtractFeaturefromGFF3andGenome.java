/*
 * Extracts sequences for annotated features in two passes. process first groups the annotation's
 * records of one feature type by the values of one attribute. It then walks the genome FASTA and,
 * for each chromosome, writes every group whose first piece lies on it. preProcess lists the
 * feature/attribute pairs a caller can choose from. The file setters must be called first, and
 * close() after process to release the output.
 */
package brasalor.bioIO.GFF;

import brasalor.bioIO.FastX.Fasta;
import brasalor.bioIO.FastX.FastaReader;
import brasalor.bioIO.GXF.GXF;
import brasalor.bioIO.GXF.GXFReader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * Extracts the sequences of annotated features from a genome: the pieces of each feature group,
 * joined in genome order and reverse-complemented on the minus strand.
 */
public class ExtractFeaturefromGFF3andGenome {

    private String gff3File;
    private String outFeatureFile;
    private String inGenome;
    /**
     * Opened by process and left open so that close() can release it.
     */
    private BufferedWriter bw;

    public void setGff3File(String gff3File) {
        this.gff3File = gff3File;
    }

    public void setOutFeatureFile(String outFeatureFile) {
        this.outFeatureFile = outFeatureFile;
    }

    public void setInGenome(String inGenome) {
        this.inGenome = inGenome;
    }

    /**
     * Each "feature\tattributeKey" pair found in the annotation, in file order.
     */
    public LinkedHashSet<String> preProcess() throws IOException {
        // A LinkedHashSet keeps first-seen order and drops repeated pairs.
        LinkedHashSet<String> featureAndKeys = new LinkedHashSet<>();
        GXFReader gxfReader = new GXFReader(new File(gff3File));
        while (gxfReader.hasNext()) {
            GXF curGxf = gxfReader.getNext();
            for (String curKey : curGxf.getAttributes().keySet()) {
                featureAndKeys.add(curGxf.getFeature() + "\t" + curKey);
            }
        }
        gxfReader.close();
        return featureAndKeys;
    }

    /**
     * Writes one FASTA record per value of attribute uniqId over the features of type featureId
     * (1-based, inclusive coordinates); returns the number of records written.
     */
    public Integer process(String featureId, String uniqId, boolean isUpperCase) throws IOException {
        LinkedHashMap<String, ArrayList<GXF>> id2Pieces = new LinkedHashMap<>();
        GXFReader gxfReader = new GXFReader(new File(gff3File));
        while (gxfReader.hasNext()) {
            GXF curGxf = gxfReader.getNext();
            if (curGxf.getFeature().equals(featureId) && curGxf.getAttributes().containsKey(uniqId)) {
                for (String curId : curGxf.getAttributes().get(uniqId)) {
                    // A record with several values, such as Parent=t1,t2, joins each value's
                    // group.
                    id2Pieces.computeIfAbsent(curId, k -> new ArrayList<>()).add(curGxf);
                }
            }
        }
        gxfReader.close();

        bw = new BufferedWriter(new FileWriter(outFeatureFile));
        int recordNum = 0;
        FastaReader fr = new FastaReader(inGenome);
        while (fr.hasNext()) {
            Fasta curChr = fr.getNext();
            // Whitespace is removed so that string offsets match genome coordinates.
            String chrSeq = curChr.getSeq().replaceAll("\\s+", "");
            for (String curId : id2Pieces.keySet()) {
                ArrayList<GXF> pieces = id2Pieces.get(curId);
                // The first piece decides the chromosome, and below, the strand of the whole
                // group.
                if (!pieces.get(0).getChrId().equals(curChr.getFormatId())) {
                    continue;
                }
                // Sorting by start, in place, joins pieces in genome order even when the file
                // lists them otherwise.
                pieces.sort(Comparator.comparingLong(piece -> Long.parseLong(piece.getStart())));
                StringBuilder seqSb = new StringBuilder();
                for (GXF piece : pieces) {
                    // 1-based inclusive to 0-based half-open: start 5, end 7 takes indices 4 to 6,
                    // three bases.
                    seqSb.append(chrSeq, Integer.parseInt(piece.getStart()) - 1, Integer.parseInt(piece.getEnd()));
                }
                String seq = seqSb.toString();
                if (pieces.get(0).getStrand().equals("-")) {
                    // The joined sequence is reverse-complemented as a whole, so the last piece in
                    // genome order comes first.
                    seq = new Fasta().setSeq(seq).getRevAndComp();
                }
                if (isUpperCase) {
                    seq = seq.toUpperCase();
                }
                bw.write(">" + curId + "\n" + seq + "\n");
                recordNum++;
            }
        }
        // Flushed but not closed; close() does that.
        bw.flush();
        return recordNum;
    }

    public void close() throws IOException {
        bw.close();
    }
}
