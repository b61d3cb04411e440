package sybeLia.FileReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;

/**
 * Reads a text file line by line.
 */
public class BioFileReader extends BufferedReader {

    public BioFileReader(File inFile) throws FileNotFoundException {
        // Reads with the platform default charset; a missing file throws FileNotFoundException.
        super(new java.io.FileReader(inFile));
    }
}
