/*
 * Draws a plot from layers of data frames. geomObject collects layers, and initialize scans their
 * rows to fix the data range, bar categories, axis positions and the Scalar.
 * JustShowIt_JustPrepare then turns each row into a polygon placed through that Scalar, so these
 * calls must come in that order. JustShowIt widens the canvas for text elements, opens the window
 * and may write an SVG; the panel and the SVG both draw through paintGraph from the same element
 * list, size and axis fields.
 */
package jjplot2;

import QuataRel.Element.ElementPolygon;
import QuataRel.Element.ElementText;
import QuataRel.Element.GeomElement;
import QuataRel.Object.Setting.Aesthetics;
import QuataRel.Tools.GeomConstants;
import QuataRel.dataframe.DataFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jfree.svg.SVGGraphics2D;
import org.jfree.svg.SVGUtils;

/**
 * A plot window: layers of a data frame drawn as bars (one per row at a category X, from the X
 * axis up to Y) or points, with a title and axes, shown in Swing and written as SVG.
 */
public class JJplot2GUI {

    private final ArrayList<GeomObject> layers = new ArrayList<>();
    /**
     * Drawn in list order by paintGraph, so later layers and elements from AddElement paint over
     * earlier ones.
     */
    private final ArrayList<GeomElement> geomElementArr = new ArrayList<>();
    /**
     * Distinct bar X values in first-seen order across all layers; the category at index i sits at
     * data X i + 1.
     */
    private final ArrayList<String> categories = new ArrayList<>();
    private final Font font = new Font("Arial", Font.PLAIN, 12);
    /**
     * Every repaint goes through paintGraph, so the window shows what writeSVG writes.
     */
    private final JPanel graphPanel = new JPanel() {
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            paintGraph((Graphics2D) g);
        }
    };
    private int width = 600;
    private int height = 480;
    /**
     * NaN means not fixed; initialize then puts each axis at the low end of the other axis's data
     * range.
     */
    private double fixYaxisXstart = Double.NaN;
    private double fixXaxisYstart = Double.NaN;
    private boolean leftAxis = true;
    private boolean downAxis = true;
    private boolean isSaveGraphButton;
    private String plotTitle = "";
    private Scalar scalar;
    private double yAxisX;
    private double xAxisY;
    /**
     * Set when any layer uses log10, which makes Y tick labels show 10 to the power of the axis
     * value.
     */
    private boolean isLog10Y;

    /**
     * Returns the new layer so its attributes, such as the Y transform, can be set before
     * initialize reads them.
     */
    public GeomObject geomObject(DataFrame df, Aesthetics aes, GeomConstants.GeomType geomType, GeomConstants.StatType statType) {
        GeomObject layer = new GeomObject(df, aes, geomType, statType);
        layers.add(layer);
        return layer;
    }

    public JJplot2GUI setFixYaxisXstart(double fixYaxisXstart) {
        this.fixYaxisXstart = fixYaxisXstart;
        return this;
    }

    public JJplot2GUI setFixXaxisYstart(double fixXaxisYstart) {
        this.fixXaxisYstart = fixXaxisYstart;
        return this;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public JPanel getGraphPanel() {
        return graphPanel;
    }

    public JJplot2GUI setLeftAxis(boolean leftAxis) {
        this.leftAxis = leftAxis;
        return this;
    }

    public JJplot2GUI setDownAxis(boolean downAxis) {
        this.downAxis = downAxis;
        return this;
    }

    public void setPlotTitle(String plotTitle) {
        this.plotTitle = plotTitle;
    }

    public void addSaveGraphButton() {
        isSaveGraphButton = true;
    }

    public Scalar getScalar() {
        return scalar;
    }

    public ArrayList<GeomElement> getGeomElementArr() {
        return geomElementArr;
    }

    /**
     * Added elements paint after those already in the list, and JustShowIt counts visible text
     * among them when sizing the canvas.
     */
    public void AddElement(GeomElement element) {
        geomElementArr.add(element);
    }

    public void hideAll() {
        for (GeomElement element : geomElementArr) {
            element.setHidden(true);
        }
    }

    /**
     * Builds the scalar from the layers' data range and the panel size.
     */
    public void initialize() {
        double xMin = Double.POSITIVE_INFINITY, xMax = Double.NEGATIVE_INFINITY;
        // A fixed X-axis height joins the Y range, so with data 5..20 and a fix of 0 the range
        // starts at 0 and the baseline stays inside.
        double yMin = Double.isNaN(fixXaxisYstart) ? Double.POSITIVE_INFINITY : fixXaxisYstart;
        double yMax = Double.isNaN(fixXaxisYstart) ? Double.NEGATIVE_INFINITY : fixXaxisYstart;
        for (GeomObject layer : layers) {
            // One log10 layer switches the tick labels for the whole plot.
            isLog10Y |= layer.getAttr().yTransformType == GeomConstants.AxisTranfrom.log10;
            for (int row = 0; row < layer.df.rowNums(); row++) {
                double x;
                if (layer.geomType == GeomConstants.GeomType.Bar) {
                    String category = layer.value(layer.aes.getX(), row);
                    if (!categories.contains(category)) {
                        categories.add(category);
                    }
                    // Bars at category positions 1, 2, 3 with half a unit of padding give an X
                    // range of 0.5 to 3.5.
                    x = categories.indexOf(category) + 1;
                    xMin = Math.min(xMin, x - 0.5);
                    xMax = Math.max(xMax, x + 0.5);
                } else {
                    x = Double.parseDouble(layer.value(layer.aes.getX(), row));
                    xMin = Math.min(xMin, x);
                    xMax = Math.max(xMax, x);
                }
                // yValue is already transformed, so for log10 layers the range is in log units.
                yMin = Math.min(yMin, layer.yValue(row));
                yMax = Math.max(yMax, layer.yValue(row));
            }
        }
        // A flat range, such as every X equal to 5, widens to 4..6 so Scalar does not divide by a
        // zero span.
        if (!(xMax > xMin)) {
            xMin -= 1;
            xMax += 1;
        }
        if (!(yMax > yMin)) {
            yMin -= 1;
            yMax += 1;
        }
        // Category labels are drawn upright, so the longest one sets the extra bottom margin.
        FontMetrics fm = graphPanel.getFontMetrics(font);
        int labelWidth = 0;
        for (String category : categories) {
            labelWidth = Math.max(labelWidth, fm.stringWidth(category));
        }
        int top = 40;
        int bottom = 40 + labelWidth;
        // the canvas grows where the category labels would take more than its lower half
        height = Math.max(height, 2 * bottom);
        // The plot area starts 70 px from the left and leaves 30 px on the right; with 600 by 480
        // and a 50 px label, bottom is 90 and the area is 500 by 350 at (70, 40).
        scalar = new Scalar(xMin, xMax, yMin, yMax, 70, top, width - 100, height - top - bottom);
        // A fixed axis position is clamped into the data range: a fix of -3 with X from 0.5 to 3.5
        // puts the Y axis at 0.5.
        yAxisX = Double.isNaN(fixYaxisXstart) ? xMin : Math.max(xMin, Math.min(xMax, fixYaxisXstart));
        xAxisY = Double.isNaN(fixXaxisYstart) ? yMin : Math.max(yMin, Math.min(yMax, fixXaxisYstart));
        graphPanel.setPreferredSize(new Dimension(width, height));
    }

    /**
     * Turns the layers into elements: a bar per row filled by its fill value, or a dot per row.
     */
    public void JustShowIt_JustPrepare() {
        for (GeomObject layer : layers) {
            // Each layer builds its own map: distinct fill values in first-seen order, then hues
            // spread evenly, so four values get hues 0, 0.25, 0.5 and 0.75.
            LinkedHashMap<String, Color> fill2Color = new LinkedHashMap<>();
            if (layer.aes.getFill() != null) {
                for (int row = 0; row < layer.df.rowNums(); row++) {
                    fill2Color.put(layer.value(layer.aes.getFill(), row), null);
                }
                int i = 0;
                for (String fillValue : fill2Color.keySet()) {
                    fill2Color.put(fillValue, Color.getHSBColor((float) i++ / fill2Color.size(), 0.6f, 0.85f));
                }
            }
            for (int row = 0; row < layer.df.rowNums(); row++) {
                double y = layer.yValue(row);
                ElementPolygon ep;
                if (layer.geomType == GeomConstants.GeomType.Bar) {
                    // A bar runs from the X-axis height to its Y and is 0.8 wide, leaving a 0.2
                    // gap between neighbours.
                    double x = categories.indexOf(layer.value(layer.aes.getX(), row)) + 1;
                    ep = ElementPolygon.getOnePloygon(new ArrayList<>(Arrays.asList(x - 0.4, xAxisY, x + 0.4, xAxisY, x + 0.4, y, x - 0.4, y)), scalar);
                } else {
                    double x = Double.parseDouble(layer.value(layer.aes.getX(), row));
                    // Three pixels turned into data units, so each point is a diamond of the same
                    // pixel size whatever the data range.
                    double dx = scalar.XunZeroScale(3);
                    double dy = scalar.YunZeroScale(3);
                    ep = ElementPolygon.getOnePloygon(new ArrayList<>(Arrays.asList(x - dx, y, x, y + dy, x + dx, y, x, y - dy)), scalar);
                }
                ep.setColor(layer.aes.getColor());
                // Without a fill column the outline colour fills too; otherwise the row's fill
                // value picks its hue.
                ep.setFill(layer.aes.getFill() == null ? layer.aes.getColor() : fill2Color.get(layer.value(layer.aes.getFill(), row)));
                geomElementArr.add(ep);
            }
        }
    }

    /**
     * Shows the window and, when svgPath is not null, writes the plot as SVG there.
     */
    public void JustShowIt(String svgPath) throws IOException {
        // the canvas grows to hold every text element in full
        FontMetrics fm = graphPanel.getFontMetrics(font);
        for (GeomElement element : geomElementArr) {
            // Hidden text is ignored; visible text pushes the edge to its bounds plus a 10 px
            // margin.
            if (element instanceof ElementText && !element.isHidden()) {
                Rectangle2D bounds = ((ElementText) element).getBounds(fm);
                width = Math.max(width, (int) Math.ceil(bounds.getMaxX()) + 10);
                height = Math.max(height, (int) Math.ceil(bounds.getMaxY()) + 10);
            }
        }
        graphPanel.setPreferredSize(new Dimension(width, height));
        JFrame frame = new JFrame(plotTitle);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.getContentPane().add(new JScrollPane(graphPanel), BorderLayout.CENTER);
        if (isSaveGraphButton) {
            JButton saveButton = new JButton("Save Graph as SVG");
            // The listener cannot throw a checked exception, so a failed write is only printed.
            saveButton.addActionListener(e -> {
                JFileChooser chooser = new JFileChooser();
                if (chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
                    try {
                        writeSVG(chooser.getSelectedFile().getPath());
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            });
            frame.getContentPane().add(saveButton, BorderLayout.SOUTH);
        }
        frame.pack();
        frame.setVisible(true);
        if (svgPath != null) {
            // Written after sizing, so the file uses the same enlarged width and height as the
            // window.
            writeSVG(svgPath);
        }
    }

    public void JustShowIt_ShowAfterPrepare(String svgPath) throws IOException {
        JustShowIt(svgPath);
    }

    private void writeSVG(String svgPath) throws IOException {
        SVGGraphics2D svg = new SVGGraphics2D(width, height);
        paintGraph(svg);
        SVGUtils.writeToSVG(new File(svgPath), svg.getSVGElement());
    }

    private void paintGraph(Graphics2D g) {
        // Background, title and elements come first, then the axes, so axis lines and labels sit
        // on top of bars.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setFont(font.deriveFont(Font.BOLD, 16f));
        g.setColor(Color.BLACK);
        g.drawString(plotTitle, (width - g.getFontMetrics().stringWidth(plotTitle)) / 2f, 25f);
        g.setFont(font);
        for (GeomElement element : geomElementArr) {
            if (!element.isHidden()) {
                element.draw(g);
            }
        }
        FontMetrics fm = g.getFontMetrics();
        g.setColor(Color.BLACK);
        if (leftAxis) {
            double px = scalar.xToPx(yAxisX);
            g.draw(new Line2D.Double(px, scalar.yToPx(scalar.yMin), px, scalar.yToPx(scalar.yMax)));
            // Five ticks at the quarters of the Y range; %.3g keeps three significant digits, and
            // on a log10 axis a value of 2 is labelled 100.
            for (int i = 0; i <= 4; i++) {
                double y = scalar.yMin + (scalar.yMax - scalar.yMin) * i / 4;
                String label = String.format("%.3g", isLog10Y ? Math.pow(10, y) : y);
                g.draw(new Line2D.Double(px - 4, scalar.yToPx(y), px, scalar.yToPx(y)));
                // Labels end 6 px left of the axis and are lowered by half the ascent to centre on
                // their tick.
                g.drawString(label, (float) (px - 6 - fm.stringWidth(label)), (float) (scalar.yToPx(y) + fm.getAscent() / 2.0));
            }
        }
        if (downAxis) {
            double py = scalar.yToPx(xAxisY);
            g.draw(new Line2D.Double(scalar.xToPx(scalar.xMin), py, scalar.xToPx(scalar.xMax), py));
            for (int i = 0; i < categories.size(); i++) {
                AffineTransform saved = g.getTransform();
                // Each label is rotated to read upward, centred on its bar by half the ascent, and
                // ends 6 px below the axis, so it extends downward by its width into the margin
                // initialize reserved.
                g.translate(scalar.xToPx(i + 1) + fm.getAscent() / 2.0, py + 6);
                g.rotate(-Math.PI / 2);
                g.drawString(categories.get(i), -fm.stringWidth(categories.get(i)), 0);
                g.setTransform(saved);
            }
            // Numeric X ticks appear only when no layer has bar categories.
            if (categories.isEmpty()) {
                for (int i = 0; i <= 4; i++) {
                    double x = scalar.xMin + (scalar.xMax - scalar.xMin) * i / 4;
                    String label = String.format("%.3g", x);
                    g.draw(new Line2D.Double(scalar.xToPx(x), py, scalar.xToPx(x), py + 4));
                    g.drawString(label, (float) (scalar.xToPx(x) - fm.stringWidth(label) / 2.0), (float) (py + 6 + fm.getAscent()));
                }
            }
        }
    }
}
