/*
 * Stores a table column by column as lists of strings, with the column names in a parallel list
 * and optional row names. The table can be written out as tab-separated text.
 */
package QuataRel.dataframe;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A table of string columns.
 */
public class DataFrame {

    public ArrayList<String> colNames = new ArrayList<>();
    public ArrayList<String> rowNames;
    /**
     * Package-private, so the loader and sorter in this package fill and reorder the columns
     * directly. Every column must hold the same number of rows.
     */
    ArrayList<ArrayList<String>> cols = new ArrayList<>();

    public int rowNums() {
        // The row count comes from the first column only, and a table with no columns has zero
        // rows.
        return cols.isEmpty() ? 0 : cols.get(0).size();
    }

    public Object getValueAt(int row, int col) {
        return cols.get(col).get(row);
    }

    public void addCol(ArrayList<String> values, String colName) {
        cols.add(values);
        colNames.add(colName);
    }

    /**
     * Tab-separated, with a header row.
     */
    public void toFile(File outFile) throws IOException {
        BufferedWriter bw = new BufferedWriter(new FileWriter(outFile));
        bw.write(String.join("\t", colNames));
        bw.newLine();
        for (int row = 0; row < rowNums(); row++) {
            for (int col = 0; col < cols.size(); col++) {
                bw.write((col == 0 ? "" : "\t") + cols.get(col).get(row));
            }
            bw.newLine();
        }
        bw.close();
    }
}
