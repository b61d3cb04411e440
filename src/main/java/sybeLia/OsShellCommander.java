package sybeLia;

import java.util.ArrayList;
import java.util.List;

/**
 * How a command is handed to the system: through cmd on Windows, through bash elsewhere.
 */
public class OsShellCommander {

    /**
     * The words to put before a command and its arguments given as separate words.
     */
    public static List<String> getCommander() {
        if (SystemCommander.getOsType() == SystemCommander.OsType.Windows) {
            return List.of("cmd", "/c");
        }
        // Elsewhere env runs the following word as a program directly, with no shell parsing of
        // the arguments.
        return List.of("env");
    }

    /**
     * One command line run through the system shell.
     */
    public static ArrayList<String> getCommanderArrayList(String commandLine) {
        ArrayList<String> commands = new ArrayList<>();
        if (SystemCommander.getOsType() == SystemCommander.OsType.Windows) {
            commands.add("cmd");
            commands.add("/c");
        } else {
            // The whole command line goes as one argument after -c, so the shell handles quoting,
            // pipes and redirection.
            commands.add("bash");
            commands.add("-c");
        }
        commands.add(commandLine);
        return commands;
    }
}
