package sybeLia;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.stream.Collectors;

/**
 * Runs external commands, reading stdout and stderr at the same time so that neither pipe fills.
 */
public class CommandExecutor {

    /**
     * Runs the command to its end; returns its exit code, stdout and stderr.
     */
    public static CommandResult excuCommandWithPipe(ArrayList<String> commands) throws IOException, InterruptedException {
        CommandStream cs = new CommandStream();
        excuCommandWithPipeWithDirectoyWithGetStreamSTDOUTandSTERR(commands, null, cs);
        StringBuilder stderr = new StringBuilder();
        // stderr is read on its own thread while stdout is read here. Reading them in turn could
        // stall once the child fills the unread pipe.
        Thread errThread = new Thread(() -> stderr.append(readAll(cs.getStdErrBr())));
        errThread.start();
        String stdout = readAll(cs.getStdOutBr());
        // join ensures the stderr text is complete and visible before it is used.
        errThread.join();
        // waitFor comes after both streams end, so the exit code belongs to a finished process.
        return new CommandResult(cs.getProcess().waitFor(), stdout, stderr.toString());
    }

    /**
     * Starts the command in directory (null: the current one) and hands the process and its
     * stdout/stderr readers to commandStream.
     */
    public static void excuCommandWithPipeWithDirectoyWithGetStreamSTDOUTandSTERR(ArrayList<String> commands, String directory,
            CommandStream commandStream) throws IOException {
        ProcessBuilder pb = new ProcessBuilder(commands);
        // Null keeps the JVM's working directory.
        if (directory != null) {
            pb.directory(new File(directory));
        }
        Process process = pb.start();
        commandStream.setProcess(process);
        // Both readers decode with the platform default charset.
        commandStream.setStdOutBr(new BufferedReader(new InputStreamReader(process.getInputStream())));
        commandStream.setStdErrBr(new BufferedReader(new InputStreamReader(process.getErrorStream())));
    }

    /**
     * Copies the process's stdout and stderr to stderr until both end.
     */
    public static void processCommandStreamSTDOUTandSTDERR(CommandStream commandStream) throws InterruptedException {
        // Same two-thread reading as in excuCommandWithPipe, for the same reason.
        Thread errThread = new Thread(() -> System.err.print(readAll(commandStream.getStdErrBr())));
        errThread.start();
        System.err.print(readAll(commandStream.getStdOutBr()));
        errThread.join();
    }

    private static String readAll(BufferedReader br) {
        // The reader is closed when reading ends. The catch covers close, since lines() reports
        // read errors as UncheckedIOException itself.
        try (br) {
            // Every line gets '\n': "\r\n" comes back as "\n" and a missing final newline is
            // added.
            return br.lines().map(line -> line + "\n").collect(Collectors.joining());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
