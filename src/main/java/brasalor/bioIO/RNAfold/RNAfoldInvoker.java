package brasalor.bioIO.RNAfold;

import java.io.IOException;

import sybeLia.CommandExecutor;
import sybeLia.CommandResult;
import sybeLia.OsShellCommander;

/**
 * Folds one sequence with "RNAfold --noPS" (ViennaRNA, found on PATH).
 */
public class RNAfoldInvoker {

    /**
     * The sequence as RNAfold echoes it, the dot-bracket line and the minimum free energy read
     * from "&lt;structure&gt; (&lt;energy&gt;)".
     */
    public static FoldInfo fold(String seq) throws IOException, InterruptedException {
        CommandResult cr = CommandExecutor.excuCommandWithPipe(
                OsShellCommander.getCommanderArrayList("printf '%s\\n' '" + seq + "' | RNAfold --noPS"));
        // The last line is "<structure> (<energy>)" and the one before it is RNAfold's echo of the
        // sequence.
        String[] lines = cr.getStdout().trim().split("\r?\n");
        // Fewer than two lines means no structure line was printed.
        if (cr.getExitID() != 0 || lines.length < 2) {
            throw new IOException("RNAfold failed: " + cr.getStderr());
        }
        // The structure line is read from the end, so any lines before the echo are ignored.
        String structureLine = lines[lines.length - 1];
        FoldInfo fi = new FoldInfo();
        fi.setInpuSeq(lines[lines.length - 2].trim());
        fi.setFoldStructure(structureLine.split("\\s+")[0]);
        // The last parentheses hold the energy, with any space inside trimmed: "((...)) ( -1.20)"
        // gives -1.2.
        fi.setMfe(Double.parseDouble(structureLine.substring(structureLine.lastIndexOf('(') + 1, structureLine.lastIndexOf(')')).trim()));
        return fi;
    }
}
