package brasalor.bioIO.BioSoftPipeServer;

import java.io.File;

/**
 * The four files GenomeAnalysisInit writes.
 */
public class GenomeAnalysisInitResultantFile {
    /**
     * Holds only the file handles; none of these files is opened or checked here.
     */
    public File genomeFile;
    public File cdsFile;
    public File pepFile;
    public File gxfFile;
}
