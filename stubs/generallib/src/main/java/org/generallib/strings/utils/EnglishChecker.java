// Stand-in for GeneralLib's EnglishChecker: checks names typed by players.
package org.generallib.strings.utils;

public final class EnglishChecker {
    private EnglishChecker() {
    }

    /** Only English letters (A-Z, a-z), digits and '_', at least one character. */
    public static boolean isEnglish(String s) {
        return s != null && s.matches("[A-Za-z0-9_]+");
    }

    /** Letters of any language, digits and '_', at least one character (no spaces, symbols or colour codes). */
    public static boolean isValidName(String s) {
        return s != null && s.matches("[\\p{L}\\p{N}_]+");
    }
}
