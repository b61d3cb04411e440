package QuataRel.Element;

import QuataRel.Tools.GeomConstants;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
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

    @Override
    public void draw(Graphics2D g) {
        String shown = text;
        if (valueFormat != null) {
            try {
                shown = new DecimalFormat(valueFormat).format(Double.parseDouble(text));
            } catch (NumberFormatException e) {
                // not a number: shown as it is
            }
        }
        FontMetrics fm = g.getFontMetrics();
        double px = scalar.xToPx(x);
        double py = scalar.yToPx(y);
        if (rotateMode == GeomConstants.TextRotate.MoveLeftAndDownByTextBounds) {
            px -= fm.stringWidth(shown);
            py += fm.getAscent();
        } else if (rotateMode == GeomConstants.TextRotate.MoveMinorRightAndHalfDownByTextWidth) {
            px += 3;
            py += fm.getAscent() / 2.0;
        }
        g.setColor(withAlpha(fill != null ? fill : color, fill != null ? fillAlpha : colorAlpha));
        g.drawString(shown, (float) px, (float) py);
    }
}
