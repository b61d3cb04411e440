package sybeLia;

public class DevTools {

    /**
     * Writes one log line to stderr.
     */
    public static void recordLog(String log) {
        // The timestamp is Date.toString(), the local time at the call.
        System.err.println("[" + new java.util.Date() + "] " + log);
    }
}
