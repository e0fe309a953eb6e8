package com.ixrenia.official.kehuibao.Utils;

/**
 * Chat text goes out with emoji (characters beyond the basic plane, which 3-byte UTF-8 stores
 * cannot hold) written as \\uXXXX escapes, and is read back with the escapes decoded.
 */
public class UnicodeConvertUtil {

    /** Each surrogate char (half of an emoji) becomes "\\u" and four hex digits; all else stays. */
    public static String convert(String str) {
        if (str == null) return null;
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isSurrogate(c)) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Every "\\u" followed by four hex digits becomes that char again; other text stays. */
    public static String revert(String str) {
        if (str == null) return null;
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            if (str.startsWith("\\u", i) && i + 6 <= str.length() && isHex(str, i + 2, i + 6)) {
                sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                sb.append(str.charAt(i++));
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String s, int from, int to) {
        for (int i = from; i < to; i++) {
            if (Character.digit(s.charAt(i), 16) < 0) return false;
        }
        return true;
    }
}
