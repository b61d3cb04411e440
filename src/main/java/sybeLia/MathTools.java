/*
 * Averages a list of doubles; an empty list gives NaN, from zero divided by zero.
 */
package sybeLia;

import java.util.ArrayList;

public class MathTools {

    public static Double getMean(ArrayList<Double> values) {
        double sum = 0;
        for (Double value : values) {
            sum += value;
        }
        return sum / values.size();
    }
}
