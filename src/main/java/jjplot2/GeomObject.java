/*
 * Keeps one plot layer's data frame, aesthetics, geometry and statistic, and reads its cells by
 * column name, turning Y cells into numbers under the layer's transform.
 */
package jjplot2;

import QuataRel.Object.Setting.Aesthetics;
import QuataRel.Tools.GeomConstants;
import QuataRel.dataframe.DataFrame;

/**
 * One layer of a plot: a table, its aesthetics, geometry and statistic.
 */
public class GeomObject {

    final DataFrame df;
    final Aesthetics aes;
    final GeomConstants.GeomType geomType;
    final GeomConstants.StatType statType;
    private final GeomAttr attr = new GeomAttr();

    GeomObject(DataFrame df, Aesthetics aes, GeomConstants.GeomType geomType, GeomConstants.StatType statType) {
        this.df = df;
        this.aes = aes;
        this.geomType = geomType;
        this.statType = statType;
    }

    public GeomAttr getAttr() {
        return attr;
    }

    String value(String colName, int row) {
        // Casts the cell to String, so the column must hold text.
        return (String) df.getValueAt(row, df.colNames.indexOf(colName));
    }

    double yValue(int row) {
        double y = Double.parseDouble(value(aes.getY(), row));
        // With log10 a Y of 100 becomes 2; any other transform returns Y as parsed.
        return attr.yTransformType == GeomConstants.AxisTranfrom.log10 ? Math.log10(y) : y;
    }
}
