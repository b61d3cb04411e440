/*
 * Adds GFF3-style ID and Parent attributes to a GTF record, copying the values of gene_id or
 * transcript_id chosen by the feature type.
 */
package brasalor.bioIO.GXF.AttrParser;

import brasalor.bioIO.GXF.GXF;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * Gives GTF records the GFF3 keys ID and Parent, in place; the GTF keys stay.
 */
public class GXFconverter {

    public void gtf2gff(GXF gxf) {
        LinkedHashMap<String, LinkedHashSet<String>> attr = gxf.getAttributes();
        String feature = gxf.getFeature();
        // Feature names match ignoring case. Any feature other than gene, transcript or mRNA, such
        // as an exon, gets Parent from transcript_id.
        if (feature.equalsIgnoreCase("gene")) {
            copyKey(attr, "gene_id", "ID");
        } else if (feature.equalsIgnoreCase("transcript") || feature.equalsIgnoreCase("mRNA")) {
            copyKey(attr, "transcript_id", "ID");
            copyKey(attr, "gene_id", "Parent");
        } else {
            copyKey(attr, "transcript_id", "Parent");
        }
    }

    /**
     * Copies the value set so that the two keys don't share one set. An existing toKey is
     * replaced, and a missing fromKey changes nothing.
     */
    private void copyKey(LinkedHashMap<String, LinkedHashSet<String>> attr, String fromKey, String toKey) {
        if (attr.containsKey(fromKey)) {
            attr.put(toKey, new LinkedHashSet<>(attr.get(fromKey)));
        }
    }
}
