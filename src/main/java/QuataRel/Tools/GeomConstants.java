package QuataRel.Tools;

public class GeomConstants {

    public enum GeomType {
        Point, Bar
    }

    public enum StatType {
        Identity
    }

    public enum AxisTranfrom {
        log10
    }

    /**
     * Where a text sits against its point: left of it and below, or just right of it and centred
     * on it.
     */
    public enum TextRotate {
        /**
         * With no mode set, ElementText starts the text at its point with the baseline on it.
         */
        MoveLeftAndDownByTextBounds, MoveMinorRightAndHalfDownByTextWidth
    }
}
