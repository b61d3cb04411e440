package jjplot2;

/**
 * The mapping between data units and the pixels of a plot area.
 */
public class Scalar {

    final double xMin;
    final double xMax;
    final double yMin;
    final double yMax;
    private final double left;
    private final double top;
    private final double plotWidth;
    private final double plotHeight;

    Scalar(double xMin, double xMax, double yMin, double yMax, double left, double top, double plotWidth, double plotHeight) {
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
        this.left = left;
        this.top = top;
        this.plotWidth = plotWidth;
        this.plotHeight = plotHeight;
    }

    public double xToPx(double x) {
        // Linear: with x in 0..10, left 70 and width 500, x = 5 maps to 320.
        return left + (x - xMin) / (xMax - xMin) * plotWidth;
    }

    public double yToPx(double y) {
        // Pixel Y grows downward, so yMax maps to top and yMin to top + plotHeight.
        return top + plotHeight - (y - yMin) / (yMax - yMin) * plotHeight;
    }

    /**
     * The data length along X of px pixels.
     */
    public double XunZeroScale(double px) {
        // A length, not a position, so there is no offset: 3 px over 500 px for a range of 0..10
        // is 0.06.
        return px * (xMax - xMin) / plotWidth;
    }

    /**
     * The data length along Y of px pixels.
     */
    public double YunZeroScale(double px) {
        return px * (yMax - yMin) / plotHeight;
    }
}
