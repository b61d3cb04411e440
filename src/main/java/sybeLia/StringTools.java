package sybeLia;

public class StringTools {

    /**
     * True when every character lies from '!' to '~'.
     */
    public static boolean isPureVisableAscii(String str) {
        // '!'..'~' is 33..126, so space, tab and any non-ASCII character fail; an empty string
        // passes.
        return str.chars().allMatch(c -> c >= '!' && c <= '~');
    }

    /**
     * Replaces each character outside '!'..'~' by its decimal code.
     */
    public static String encodeNonVisableAsciiStrToIntStr(String str) {
        StringBuilder sb = new StringBuilder();
        // Characters are UTF-16 units, so e.g. "a b" gives "a32b" and a character outside the BMP
        // gives two numbers.
        str.chars().forEach(c -> sb.append(c >= '!' && c <= '~' ? String.valueOf((char) c) : String.valueOf(c)));
        return sb.toString();
    }
}
