/*
 * Splits a GFF3 attribute column into an ordered map from key to value set.
 */
package brasalor.bioIO.GXF.AttrParser;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * GFF3 ninth column: "key=v1,v2;key2=v".
 */
public class Gff3AttributeParser extends AttributeParser {

    @Override
    public LinkedHashMap<String, LinkedHashSet<String>> parse(String details) {
        LinkedHashMap<String, LinkedHashSet<String>> attributes = new LinkedHashMap<>();
        for (String curPair : details.split(";")) {
            // Limit 2 keeps any '=' inside the value, so 'Note=a=b' gives Note -> {a=b}. A key
            // with no '=' is kept with an empty set.
            String[] keyValue = curPair.trim().split("=", 2);
            if (keyValue[0].isEmpty()) {
                continue;
            }
            // A repeated key adds to the same set: 'ID=x;ID=y' gives {x, y}. Empty pieces, such as
            // after a final ';', were skipped above.
            LinkedHashSet<String> values = attributes.computeIfAbsent(keyValue[0], k -> new LinkedHashSet<>());
            if (keyValue.length > 1) {
                for (String value : keyValue[1].split(",")) {
                    values.add(value);
                }
            }
        }
        return attributes;
    }
}
