/*
 * Classifies the running OS from the lower-cased os.name property; a name starting with neither
 * windows nor mac counts as Linux.
 */
package sybeLia;

public class SystemCommander {

    public enum OsType {
        Windows, Mac, Linux
    }

    public static OsType getOsType() {
        String osName = System.getProperty("os.name").toLowerCase();
        if (osName.startsWith("windows")) {
            return OsType.Windows;
        }
        return osName.startsWith("mac") ? OsType.Mac : OsType.Linux;
    }
}
