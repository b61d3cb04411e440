package brasalor.bioIO.GTF;

import brasalor.bioIO.GFF.ExtractFeaturefromGFF3andGenome;

/**
 * The GTF form of the feature extraction; GXFReader parses either attribute format.
 */
public class ExtractFeaturefromGTFandGenome extends ExtractFeaturefromGFF3andGenome {

    public void setGtfFile(String gtfFile) {
        // The same field serves both formats; GXFReader decides GTF or GFF3 from the file content.
        setGff3File(gtfFile);
    }
}
