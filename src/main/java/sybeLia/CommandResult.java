/*
 * Holds a finished command's exit code with its complete stdout and stderr text, as the executor
 * returns them.
 */
package sybeLia;

public class CommandResult {
    private final int exitID;
    private final String stdout;
    private final String stderr;

    public CommandResult(int exitID, String stdout, String stderr) {
        this.exitID = exitID;
        this.stdout = stdout;
        this.stderr = stderr;
    }

    public int getExitID() {
        return exitID;
    }

    public String getStdout() {
        return stdout;
    }

    public String getStderr() {
        return stderr;
    }
}
