package QuataRel.dataframe;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Reorders the rows of a DataFrame in place. It builds a comparator over row indexes from the
 * chosen columns and sorts a list of indexes, then rebuilds every column and the row names in that
 * order so they stay aligned.
 */
public class Dfmanipulator {

    /**
     * Sorts the rows by the comma-separated columns in turn, each ascending when its flag is
     * "true"; two numbers compare as numbers, anything else as text.
     */
    public static void sortRows(DataFrame df, String colNames, String isAscending) {
        String[] sortCols = colNames.split(",");
        String[] ascendings = isAscending.split(",");
        // Starts as a comparator that ties every pair, so each thenComparing adds the next column
        // as a tie-breaker. For example, "a,b" with "true,false" orders by a ascending, then by b
        // descending. A flag other than true, in any letter case, sorts descending.
        Comparator<Integer> rowComparator = (a, b) -> 0;
        for (int i = 0; i < sortCols.length; i++) {
            ArrayList<String> col = df.cols.get(df.colNames.indexOf(sortCols[i].trim()));
            Comparator<Integer> colComparator = (a, b) -> compareValues(col.get(a), col.get(b));
            rowComparator = rowComparator.thenComparing(Boolean.parseBoolean(ascendings[i].trim()) ? colComparator : colComparator.reversed());
        }
        List<Integer> order = new ArrayList<>();
        for (int row = 0; row < df.rowNums(); row++) {
            order.add(row);
        }
        order.sort(rowComparator);
        for (int col = 0; col < df.cols.size(); col++) {
            df.cols.set(col, reorder(df.cols.get(col), order));
        }
        if (df.rowNames != null) {
            df.rowNames = reorder(df.rowNames, order);
        }
    }

    private static int compareValues(String a, String b) {
        try {
            // Each pair is tried as numbers first, so "10" sorts after "9". If either value fails
            // to parse, both compare as text, where "10" comes before "9".
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private static ArrayList<String> reorder(ArrayList<String> values, List<Integer> order) {
        ArrayList<String> sorted = new ArrayList<>();
        for (int row : order) {
            sorted.add(values.get(row));
        }
        return sorted;
    }
}
