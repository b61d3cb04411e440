/*
 * Holds help, default and current value per option name in insertion-ordered maps; parseArgs
 * copies pairs from the command line into the values and collects problems in errInfo, and
 * getHelpinfo lists options in declaration order.
 */
package sybeLia;

import java.util.LinkedHashMap;

/**
 * Command-line options given as "--name value" pairs. An option declared without a default is
 * required; setValue gives an option a value that the command line replaces.
 */
public class ArgsParser {

    private final LinkedHashMap<String, String> name2Help = new LinkedHashMap<>();
    private final LinkedHashMap<String, String> name2Default = new LinkedHashMap<>();
    /**
     * An option counts as set once it has any entry here, from a default, setValue or the command
     * line.
     */
    private final LinkedHashMap<String, String> name2Value = new LinkedHashMap<>();
    private String errInfo = "";

    public void addArgs(String name, String help) {
        name2Help.put(name, help);
    }

    public void addArgs(String name, String help, String defaultValue) {
        name2Help.put(name, help);
        name2Default.put(name, defaultValue);
        name2Value.put(name, defaultValue);
    }

    /**
     * Also satisfies a required option, so a later parseArgs does not report it.
     */
    public void setValue(String name, String value) {
        name2Value.put(name, value);
    }

    public String getValue(String name) {
        return name2Value.get(name);
    }

    public boolean parseArgs(String[] args) {
        StringBuilder errSb = new StringBuilder();
        // Words are read two at a time; an unknown name still consumes the following word, and a
        // repeated option keeps its last value.
        for (int i = 0; i < args.length; i += 2) {
            if (!name2Help.containsKey(args[i])) {
                errSb.append("Unknown option: ").append(args[i]).append("\n");
            } else if (i + 1 >= args.length) {
                errSb.append("No value for option: ").append(args[i]).append("\n");
            } else {
                name2Value.put(args[i], args[i + 1]);
            }
        }
        for (String name : name2Help.keySet()) {
            if (!name2Value.containsKey(name)) {
                errSb.append("Required option not set: ").append(name).append("\n");
            }
        }
        errInfo = errSb.toString();
        // True only when nothing was reported; the messages stay available from getErrInfo.
        return errInfo.isEmpty();
    }

    public String getHelpinfo() {
        StringBuilder helpSb = new StringBuilder("Options:\n");
        for (String name : name2Help.keySet()) {
            helpSb.append("  ").append(name).append("\t").append(name2Help.get(name));
            if (name2Default.containsKey(name)) {
                helpSb.append(" [default: ").append(name2Default.get(name)).append("]");
            }
            helpSb.append("\n");
        }
        return helpSb.toString();
    }

    public String getErrInfo() {
        return errInfo;
    }
}
