// Stand-in for GeneralLib's ParsableCalculator: evaluates arithmetic text such as "5000 * (1 + 2 ^ 2)".
package org.generallib.math.expression;

public class ParsableCalculator {
    private String s;
    private int pos;

    /** Numbers, + - * / ^ (right-associative), unary signs, parentheses, spaces. */
    public synchronized double parse(String expression) {
        s = expression;
        pos = 0;
        double value = sum();
        skipSpaces();
        if (pos < s.length()) {
            throw new IllegalArgumentException("Unexpected '" + s.charAt(pos) + "' at " + pos + " in: " + s);
        }
        return value;
    }

    private double sum() {
        double v = product();
        while (true) {
            if (eat('+')) {
                v += product();
            } else if (eat('-')) {
                v -= product();
            } else {
                return v;
            }
        }
    }

    private double product() {
        double v = unary();
        while (true) {
            if (eat('*')) {
                v *= unary();
            } else if (eat('/')) {
                v /= unary();
            } else {
                return v;
            }
        }
    }

    private double unary() {
        if (eat('-')) {
            return -unary();
        }
        if (eat('+')) {
            return unary();
        }
        double base = primary();
        return eat('^') ? Math.pow(base, unary()) : base;
    }

    private double primary() {
        if (eat('(')) {
            double v = sum();
            if (!eat(')')) {
                throw new IllegalArgumentException("Missing ')' at " + pos + " in: " + s);
            }
            return v;
        }
        skipSpaces();
        int start = pos;
        while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
            pos++;
        }
        if (pos > start && pos < s.length() && (s.charAt(pos) == 'E' || s.charAt(pos) == 'e')) {
            pos++;
            if (pos < s.length() && (s.charAt(pos) == '+' || s.charAt(pos) == '-')) {
                pos++;
            }
            while (pos < s.length() && Character.isDigit(s.charAt(pos))) {
                pos++;
            }
        }
        if (pos == start) {
            throw new IllegalArgumentException("Number expected at " + pos + " in: " + s);
        }
        return Double.parseDouble(s.substring(start, pos));
    }

    private boolean eat(char c) {
        skipSpaces();
        if (pos < s.length() && s.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private void skipSpaces() {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
            pos++;
        }
    }
}
