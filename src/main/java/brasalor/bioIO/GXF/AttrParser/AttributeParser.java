package brasalor.bioIO.GXF.AttrParser;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * Parser belongs to the 9th column of annotation line of GXF
 *
 */
public abstract class AttributeParser {
    /**
     * Implementations return each attribute key mapped to its values, keeping input order.
     */
    public abstract LinkedHashMap<String,LinkedHashSet<String>> parse(String details);
}
