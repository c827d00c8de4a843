// Stand-in for GeneralLib's LoreOrganizer: wraps text into item lore lines.
package org.generallib.strings.utils;

import java.util.ArrayList;
import java.util.List;

public final class LoreOrganizer {
    /** Visible characters per line (colour codes not counted). */
    private static final int WIDTH = 35;

    private LoreOrganizer() {
    }

    /** Wraps each line on its own (see organize(String)). */
    public static List<String> organize(List<String> lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) {
            out.addAll(organize(line));
        }
        return out;
    }

    /**
     * Splits text at line breaks and wraps each part at spaces (at least one line per part); each line starts with the
     * colour codes in effect where it begins.
     */
    public static List<String> organize(String text) {
        List<String> lines = new ArrayList<>();
        String codes = "";
        for (String paragraph : text.split("\n")) {
            StringBuilder line = new StringBuilder(codes);
            int visible = 0;
            boolean empty = true;
            for (String word : paragraph.split(" ")) {
                if (word.isEmpty()) {
                    continue;
                }
                int len = visibleLength(word);
                if (visible > 0 && visible + 1 + len > WIDTH) {
                    lines.add(line.toString());
                    line = new StringBuilder(codes);
                    visible = 0;
                }
                if (visible > 0) {
                    line.append(' ');
                    visible++;
                }
                line.append(word);
                visible += len;
                empty = false;
                codes = lastCodes(codes, word);
            }
            lines.add(empty ? "" : line.toString());
        }
        return lines;
    }

    private static int visibleLength(String word) {
        int n = 0;
        for (int i = 0; i < word.length(); i++) {
            if (word.charAt(i) == '\u00A7' && i + 1 < word.length()) {
                i++;
            } else {
                n++;
            }
        }
        return n;
    }

    /** The codes in effect after word: a colour (or reset) clears earlier codes, formats add to them. */
    private static String lastCodes(String codes, String word) {
        for (int i = 0; i + 1 < word.length(); i++) {
            if (word.charAt(i) == '\u00A7') {
                char c = Character.toLowerCase(word.charAt(++i));
                if ("0123456789abcdefr".indexOf(c) >= 0) {
                    codes = c == 'r' ? "" : "\u00A7" + c;
                } else if ("klmno".indexOf(c) >= 0) {
                    codes += "\u00A7" + c;
                }
            }
        }
        return codes;
    }
}
