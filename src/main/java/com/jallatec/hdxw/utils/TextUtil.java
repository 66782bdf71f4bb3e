package com.jallatec.hdxw.utils;

/**
 * Text helpers.
 */
public class TextUtil {

    private TextUtil() {
    }

    /**
     * Escapes every char, ASCII included, as a backslash, the letter u and the char code in 4
     * lower-case hex digits ('[' gives backslash + "u005b"). Used on the "filter" request
     * parameters. Null gives "".
     */
    public static String string2Unicode(String string) {
        if (string == null) {
            return "";
        }
        // Each char becomes exactly 6 chars.
        StringBuilder unicode = new StringBuilder(string.length() * 6);
        for (int i = 0; i < string.length(); i++) {
            // A char is 16 bits, so hex has 1 to 4 digits; 'a' gives "61", padded to "0061". A
            // surrogate pair is escaped as two sequences.
            String hex = Integer.toHexString(string.charAt(i));
            unicode.append("\\u");
            for (int pad = hex.length(); pad < 4; pad++) {
                unicode.append('0');
            }
            unicode.append(hex);
        }
        return unicode.toString();
    }
}
