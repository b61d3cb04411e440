/*
 * Parses red, green and blue numbers separated by commas into an AWT Color, trimming spaces around
 * each.
 */
package jigplot.OtherTools;

import java.awt.Color;

public class ColorPalette {

    /**
     * "r,g,b" (0-255 each) to its Color.
     */
    public static Color parseRGBString(String rgb) {
        String[] parts = rgb.split(",");
        // Fewer than three parts, or a number outside 0-255, makes the call throw.
        return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
    }
}
