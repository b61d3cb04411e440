/*
 * Holds a layer's Y-axis transform, which GeomObject.yValue and JJplot2GUI.initialize read.
 */
package jjplot2;

import QuataRel.Tools.GeomConstants;

/**
 * Settings of one layer.
 */
public class GeomAttr {

    GeomConstants.AxisTranfrom yTransformType;

    public void setyTransformType(GeomConstants.AxisTranfrom yTransformType) {
        this.yTransformType = yTransformType;
    }
}
