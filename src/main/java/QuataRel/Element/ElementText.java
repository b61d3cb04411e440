/*
 * Draws a text at a data point, optionally reformats numeric text with a decimal pattern, and can
 * shift the text by its own size according to a placement mode. getBounds works out the pixel box
 * from the font metrics, and draw reuses that box so the text lands where the box says.
 */
package QuataRel.Element;

import QuataRel.Tools.GeomConstants;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

import jjplot2.Scalar;

/**
 * A text at a point given in data units; fill is its colour.
 */
public class ElementText extends GeomElement {

    private double x;
    private double y;
    private String text;
    private GeomConstants.TextRotate rotateMode;
    private String valueFormat;

    public static ElementText getOneText(double x, double y, String text, Scalar scalar) {
        ElementText et = new ElementText();
        et.x = x;
        et.y = y;
        et.text = text;
        et.scalar = scalar;
        return et;
    }

    public void setRotateMode(GeomConstants.TextRotate rotateMode) {
        this.rotateMode = rotateMode;
    }

    /**
     * A DecimalFormat pattern applied when the text is a number.
     */
    public void setValueFormat(String valueFormat) {
        this.valueFormat = valueFormat;
    }

    private String shownText() {
        if (valueFormat != null) {
            try {
                // For example, the pattern "0.00" turns the text "3.14159" into "3.14".
                return new DecimalFormat(valueFormat).format(Double.parseDouble(text));
            } catch (NumberFormatException e) {
                // not a number: shown as it is
            }
        }
        return text;
    }

    /**
     * The box, in pixels, that draw fills with the text.
     */
    public Rectangle2D.Double getBounds(FontMetrics fm) {
        String shown = shownText();
        double px = scalar.xToPx(x);
        double py = scalar.yToPx(y);
        // The right edge goes on the point and the baseline drops by the ascent, so the box's top
        // sits on the point's row and the text hangs below and to the left.
        if (rotateMode == GeomConstants.TextRotate.MoveLeftAndDownByTextBounds) {
            px -= fm.stringWidth(shown);
            py += fm.getAscent();
        } else if (rotateMode == GeomConstants.TextRotate.MoveMinorRightAndHalfDownByTextWidth) {
            px += 3;
            py += fm.getAscent() / 2.0;
        }
        // With no mode the baseline sits on the point. The box top is the baseline minus the
        // ascent, and its height is the full line height, with descent and leading included.
        return new Rectangle2D.Double(px, py - fm.getAscent(), fm.stringWidth(shown), fm.getHeight());
    }

    @Override
    public void draw(Graphics2D g) {
        Rectangle2D.Double bounds = getBounds(g.getFontMetrics());
        // Falls back to the outline colour and its own alpha when no fill is set.
        g.setColor(withAlpha(fill != null ? fill : color, fill != null ? fillAlpha : colorAlpha));
        // Adding the ascent back to the box top recovers the baseline that getBounds computed.
        g.drawString(shownText(), (float) bounds.x, (float) (bounds.y + g.getFontMetrics().getAscent()));
    }
}
