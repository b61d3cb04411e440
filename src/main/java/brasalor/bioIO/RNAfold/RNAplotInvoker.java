/*
 * Writes a PostScript drawing of a folded sequence by piping its sequence and dot-bracket
 * structure into RNAplot.
 */
package brasalor.bioIO.RNAfold;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import sybeLia.CommandExecutor;
import sybeLia.CommandStream;
import sybeLia.OsShellCommander;

/**
 * Draws a fold with RNAplot (ViennaRNA, found on PATH).
 */
public class RNAplotInvoker {

    /**
     * Runs RNAplot in a temporary folder and moves the rna.ps it writes to psFile.
     */
    public static void generatePlotPsFile(FoldInfo foldInfo, File psFile) throws IOException, InterruptedException {
        // A fresh folder per call keeps the fixed output name rna.ps of separate runs apart.
        File tmpDir = Files.createTempDirectory("RNAplot").toFile();
        CommandStream cs = new CommandStream();
        CommandExecutor.excuCommandWithPipeWithDirectoyWithGetStreamSTDOUTandSTERR(OsShellCommander.getCommanderArrayList(
                "printf '%s\\n%s\\n' '" + foldInfo.getInpuSeq() + "' '" + foldInfo.getFoldStructure() + "' | RNAplot"),
                tmpDir.getAbsolutePath(), cs);
        CommandExecutor.processCommandStreamSTDOUTandSTDERR(cs);
        // A non-zero exit code ends the call with an IOException and leaves the folder in place.
        if (cs.getProcess().waitFor() != 0) {
            throw new IOException("RNAplot failed in " + tmpDir);
        }
        Files.move(new File(tmpDir, "rna.ps").toPath(), psFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // File.delete removes the folder only if it is empty by then.
        tmpDir.delete();
    }
}
