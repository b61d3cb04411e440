/*
 * Reads a tab-separated file through TableReader and fills one DataFrame column per header name.
 * The setters each return this so options can be chained, and the input file must be set before
 * loadFromFile runs.
 */
package QuataRel.dataframe;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import sybeLia.TableReader;

/**
 * Loads a tab-separated table into a DataFrame: a header row when isColNames, the first column as
 * row names when isRowNames.
 */
public class DfMaker {

    private boolean isColNames;
    private boolean isRowNames;
    private File inFileTable;

    public DfMaker setIsColNames(boolean isColNames) {
        this.isColNames = isColNames;
        return this;
    }

    public DfMaker setIsRowNames(boolean isRowNames) {
        this.isRowNames = isRowNames;
        return this;
    }

    public DfMaker setInFileTable(File inFileTable) {
        this.inFileTable = inFileTable;
        return this;
    }

    public DfMaker setInFileTable(String inFileTable) {
        return setInFileTable(new File(inFileTable));
    }

    public DataFrame loadFromFile() throws Exception {
        TableReader tr = TableReader.getATableReader(inFileTable, "\t", isColNames);
        String[] names = tr.getColName();
        DataFrame df = new DataFrame();
        // With row names, the first column becomes rowNames instead of a data column, so data
        // column k maps to header column k + 1. For example, the header id, a, b gives data
        // columns a and b.
        int firstCol = isRowNames ? 1 : 0;
        for (int col = firstCol; col < names.length; col++) {
            df.addCol(new ArrayList<>(), names[col]);
        }
        if (isRowNames) {
            df.rowNames = new ArrayList<>();
        }
        while (tr.hasNext()) {
            LinkedHashMap<String, String> row = tr.getNext();
            if (isRowNames) {
                // A cell missing from a row becomes an empty string, so every column keeps the
                // same length as rowNames.
                df.rowNames.add(row.getOrDefault(names[0], ""));
            }
            for (int col = firstCol; col < names.length; col++) {
                df.cols.get(col - firstCol).add(row.getOrDefault(names[col], ""));
            }
        }
        tr.close();
        return df;
    }
}
