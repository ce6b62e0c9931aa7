// Stand-in for the DivKit layout library's DivFixedLengthInputMaskTemplate field validators (shortened names): strings not blank, lists not empty.
package com.yandex.div2;

import java.util.List;

public final class DivFixedLengthInputMaskTemplate {
    /**
     * A string of spaces fails here but passes DivKit's length-at-least-1 check.
     */
    public static boolean b(String v) { return !v.isBlank(); }
    public static boolean c(String v) { return !v.isBlank(); }
    public static boolean f(String v) { return !v.isBlank(); }
    public static boolean a(List<?> v) { return !v.isEmpty(); }
    public static boolean d(List<?> v) { return !v.isEmpty(); }

    public static final class PatternElementTemplate {
        public static boolean a(String v) { return !v.isBlank(); }
        public static boolean b(String v) { return !v.isBlank(); }
        public static boolean c(String v) { return !v.isBlank(); }
        public static boolean d(String v) { return !v.isBlank(); }
    }
}
