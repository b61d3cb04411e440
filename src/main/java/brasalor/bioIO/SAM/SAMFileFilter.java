/*
 * Declares only an input and an output file field, with no methods that use them.
 */
package brasalor.bioIO.SAM;

import java.io.File;

public class SAMFileFilter {

    private File inFile;
    private File outFile;
}
