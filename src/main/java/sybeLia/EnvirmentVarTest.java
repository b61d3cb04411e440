package sybeLia;

import java.io.IOException;

public class EnvirmentVarTest {

    /**
     * True when the command line, run through the system shell, exits with 0.
     */
    public static boolean isCommandReturnZero(String commandLine) throws InterruptedException {
        try {
            return CommandExecutor.excuCommandWithPipe(OsShellCommander.getCommanderArrayList(commandLine)).getExitID() == 0;
        } catch (IOException e) {
            return false;
        }
    }
}
