/*
 * Builds avatar initials from a full name or from a name and a surname, upper-cased with the
 * default locale.
 */
package com.renmerex.mycosta.utils.dialog;

import android.text.TextUtils;

/**
 * Initials shown in the round avatars when there is no picture.
 */
public class StringUtils {

    /**
     * The upper-case first letters of the first two words of a full name: "anna maria rossi" gives
     * "AM", "Anna" gives "A", null or blank gives "".
     */
    public static String getInitials(String fullName) {
        if (TextUtils.isEmpty(fullName)) {
            return "";
        }
        StringBuilder initials = new StringBuilder();
        // Trimming first stops a leading space from producing an empty first word. A blank name
        // such as "  " splits into one empty word, which is skipped, giving "".
        for (String word : fullName.trim().split("\\s+")) {
            // Stops once two letters are kept, so "anna maria rossi" never reaches "rossi".
            if (initials.length() == 2) {
                break;
            }
            if (!word.isEmpty()) {
                initials.append(word.charAt(0));
            }
        }
        return initials.toString().toUpperCase();
    }

    /**
     * The upper-case first letters of name and surname: ("Anna", "Rossi") gives "AR"; a null or
     * empty part adds nothing.
     */
    public static String getInitials(String name, String surname) {
        return (firstLetter(name) + firstLetter(surname)).toUpperCase();
    }

    private static String firstLetter(String text) {
        if (text == null || text.trim().isEmpty()) {
            return "";
        }
        // Takes one UTF-16 char after trimming, so " anna" gives "a".
        return text.trim().substring(0, 1);
    }
}
