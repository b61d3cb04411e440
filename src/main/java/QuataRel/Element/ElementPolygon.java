/*
 * Draws a closed polygon from a flat list of alternating x and y data values, each converted to
 * pixels through the plot's scalar. The shape is filled and then outlined, and each step runs only
 * when its colour is set.
 */
package QuataRel.Element;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.util.ArrayList;

import jjplot2.Scalar;

/**
 * A closed polygon through points given in data units.
 */
public class ElementPolygon extends GeomElement {

    private ArrayList<Double> xAndYList;

    /**
     * @param xAndYList x1, y1, x2, y2, ... in data units
     */
    public static ElementPolygon getOnePloygon(ArrayList<Double> xAndYList, Scalar scalar) {
        ElementPolygon ep = new ElementPolygon();
        ep.xAndYList = xAndYList;
        ep.scalar = scalar;
        return ep;
    }

    @Override
    public void draw(Graphics2D g) {
        Path2D.Double path = new Path2D.Double();
        path.moveTo(scalar.xToPx(xAndYList.get(0)), scalar.yToPx(xAndYList.get(1)));
        // Starts at the second pair. The i + 1 bound skips a trailing unpaired value, so x1, y1,
        // x2, y2, x3 yields two vertices.
        for (int i = 2; i + 1 < xAndYList.size(); i += 2) {
            path.lineTo(scalar.xToPx(xAndYList.get(i)), scalar.yToPx(xAndYList.get(i + 1)));
        }
        path.closePath();
        if (fill != null) {
            g.setColor(withAlpha(fill, fillAlpha));
            g.fill(path);
        }
        if (color != null) {
            g.setColor(withAlpha(color, colorAlpha));
            g.draw(path);
        }
    }
}
