package QuataRel.Object.Setting;

import java.awt.Color;

import jigplot.OtherTools.ColorPalette;

/**
 * Which columns give X, Y and the fill colour of a layer, and its outline colour.
 */
public class Aesthetics {

    /**
     * Column names, not values. They stay null until set.
     */
    private String x;
    private String y;
    private String fill;
    /**
     * Black unless setColor is called. All setters return this for chaining.
     */
    private Color color = Color.BLACK;

    public Aesthetics setX(String x) {
        this.x = x;
        return this;
    }

    public Aesthetics setY(String y) {
        this.y = y;
        return this;
    }

    public Aesthetics setFill(String fill) {
        this.fill = fill;
        return this;
    }

    /**
     * The outline colour as "r,g,b".
     */
    public Aesthetics setColor(String rgb) {
        // For example, "255,0,0".
        this.color = ColorPalette.parseRGBString(rgb);
        return this;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getFill() {
        return fill;
    }

    public Color getColor() {
        return color;
    }
}
