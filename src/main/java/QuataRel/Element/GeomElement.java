/*
 * Base of every plot shape: it holds the scalar that maps data units to pixels, an outline colour
 * (black by default) and an optional fill, each with its own opacity, plus a hidden flag.
 * Subclasses implement draw using these.
 */
package QuataRel.Element;

import java.awt.Color;
import java.awt.Graphics2D;

import jjplot2.Scalar;

/**
 * One drawn shape of a plot, placed in data units through the plot's scalar.
 */
public abstract class GeomElement {

    protected Scalar scalar;
    protected Color color = Color.BLACK;
    protected Color fill;
    protected float colorAlpha = 1f;
    protected float fillAlpha = 1f;
    private boolean hidden;

    public void setColor(Color color) {
        this.color = color;
    }

    public void setFill(Color fill) {
        this.fill = fill;
    }

    public void setColorAlpha(float colorAlpha) {
        this.colorAlpha = colorAlpha;
    }

    public void setFillAlpha(float fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    protected static Color withAlpha(Color c, float alpha) {
        // Opacity is scaled from 0–1 to 0–255, so 0.5 gives 128. Values outside 0–1 make the Color
        // constructor throw.
        return new Color(c.getRed(), c.getGreen(), c.getBlue(), Math.round(alpha * 255));
    }

    public abstract void draw(Graphics2D g);
}
