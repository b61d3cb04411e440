/*
 * Carries a started process and buffered readers over its stdout and stderr, set by the executor
 * and drained by callers.
 */
package sybeLia;

import java.io.BufferedReader;

/**
 * A started process with readers on its stdout and stderr.
 */
public class CommandStream {
    /**
     * All three stay null until their setters run.
     */
    private Process process;
    private BufferedReader stdOutBr;
    private BufferedReader stdErrBr;

    public Process getProcess() {
        return process;
    }

    public void setProcess(Process process) {
        this.process = process;
    }

    public BufferedReader getStdOutBr() {
        return stdOutBr;
    }

    public void setStdOutBr(BufferedReader stdOutBr) {
        this.stdOutBr = stdOutBr;
    }

    public BufferedReader getStdErrBr() {
        return stdErrBr;
    }

    public void setStdErrBr(BufferedReader stdErrBr) {
        this.stdErrBr = stdErrBr;
    }
}
