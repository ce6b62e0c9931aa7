// Stand-in for the DivKit layout library's DivFocus field validators (shortened names): strings not blank, lists not empty.
package com.yandex.div2;

import java.util.List;

public final class DivFocus {
    public static boolean a(List<?> v) { return !v.isEmpty(); }
    public static boolean b(List<?> v) { return !v.isEmpty(); }
    public static boolean c(List<?> v) { return !v.isEmpty(); }

    public static final class NextFocusIds {
        /**
         * Whitespace-only ids fail isBlank here; DivKit's check only requires length at least 1.
         */
        public static boolean a(String v) { return !v.isBlank(); }
        public static boolean b(String v) { return !v.isBlank(); }
        public static boolean c(String v) { return !v.isBlank(); }
        public static boolean d(String v) { return !v.isBlank(); }
        public static boolean e(String v) { return !v.isBlank(); }
        public static boolean f(String v) { return !v.isBlank(); }
        public static boolean g(String v) { return !v.isBlank(); }
        public static boolean h(String v) { return !v.isBlank(); }
        public static boolean i(String v) { return !v.isBlank(); }
        public static boolean j(String v) { return !v.isBlank(); }
    }
}
