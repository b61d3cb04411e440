/*
 * Splits a GTF attribute column into an ordered map from key to value set.
 */
package brasalor.bioIO.GXF.AttrParser;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * GTF ninth column: 'key "v"; key "w";'; a repeated key gathers its values.
 */
public class GtfAttributeParser extends AttributeParser {

    @Override
    public LinkedHashMap<String, LinkedHashSet<String>> parse(String details) {
        LinkedHashMap<String, LinkedHashSet<String>> attributes = new LinkedHashMap<>();
        for (String curPair : details.split(";")) {
            // Splits at the first whitespace run: 'gene_id "g1"' gives key gene_id and value g1,
            // once one quote at each end is removed.
            String[] keyValue = curPair.trim().split("\\s+", 2);
            if (keyValue[0].isEmpty()) {
                continue;
            }
            // 'tag "a"; tag "b";' gives tag -> {a, b}; empty pieces are skipped above.
            LinkedHashSet<String> values = attributes.computeIfAbsent(keyValue[0], k -> new LinkedHashSet<>());
            if (keyValue.length > 1) {
                values.add(keyValue[1].replaceAll("^\"|\"$", ""));
            }
        }
        return attributes;
    }
}
