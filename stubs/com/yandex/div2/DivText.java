// Stand-in for the DivKit layout library's DivText field validators (shortened names): numbers not negative, strings not blank, lists not empty.
package com.yandex.div2;

import java.util.List;

public final class DivText {
    public static boolean F(long v) { return v >= 0; }
    public static boolean u(long v) { return v >= 0; }
    public static boolean s(long v) { return v >= 0; }
    public static boolean f(long v) { return v >= 0; }
    public static boolean k(long v) { return v >= 0; }
    public static boolean o(long v) { return v >= 0; }
    public static boolean h(long v) { return v >= 0; }
    public static boolean z(long v) { return v >= 0; }
    public static boolean l(long v) { return v >= 0; }
    public static boolean v(long v) { return v >= 0; }
    public static boolean b(long v) { return v >= 0; }
    public static boolean i(double v) { return v >= 0; }
    public static boolean a(double v) { return v >= 0; }
    /**
     * Whitespace-only strings fail these isBlank checks, while DivKit's non-empty-string
     * validators only require a length of at least 1, so they pass there.
     */
    public static boolean p(String v) { return !v.isBlank(); }
    public static boolean w(String v) { return !v.isBlank(); }
    public static boolean n(String v) { return !v.isBlank(); }
    public static boolean t(String v) { return !v.isBlank(); }
    public static boolean B(String v) { return !v.isBlank(); }
    public static boolean C(List<?> v) { return !v.isEmpty(); }
    public static boolean j(List<?> v) { return !v.isEmpty(); }
    public static boolean g(List<?> v) { return !v.isEmpty(); }
    public static boolean d(List<?> v) { return !v.isEmpty(); }
    public static boolean e(List<?> v) { return !v.isEmpty(); }
    public static boolean q(List<?> v) { return !v.isEmpty(); }
    public static boolean y(List<?> v) { return !v.isEmpty(); }
    public static boolean A(List<?> v) { return !v.isEmpty(); }
    public static boolean E(List<?> v) { return !v.isEmpty(); }
    public static boolean x(List<?> v) { return !v.isEmpty(); }
    public static boolean r(List<?> v) { return !v.isEmpty(); }

    public static final class Ellipsis {
        /**
         * Same isBlank difference: a string of spaces passes DivKit's length check but fails here.
         */
        public static boolean e(String v) { return !v.isBlank(); }
        public static boolean a(String v) { return !v.isBlank(); }
        public static boolean b(List<?> v) { return !v.isEmpty(); }
        public static boolean c(List<?> v) { return !v.isEmpty(); }
        public static boolean d(List<?> v) { return !v.isEmpty(); }
    }

    public static final class Image {
        public static boolean a(long v) { return v >= 0; }
        public static boolean b(long v) { return v >= 0; }
    }

    public static final class Range {
        public static boolean a(long v) { return v >= 0; }
        public static boolean b(long v) { return v >= 0; }
        public static boolean c(long v) { return v >= 0; }
        public static boolean d(long v) { return v >= 0; }
        public static boolean e(long v) { return v >= 0; }
        public static boolean f(long v) { return v >= 0; }
        public static boolean g(long v) { return v >= 0; }
        public static boolean i(long v) { return v >= 0; }
        public static boolean j(long v) { return v >= 0; }
        public static boolean l(long v) { return v >= 0; }
        /**
         * Here too, a string of spaces fails, though DivKit's length-based check accepts it.
         */
        public static boolean h(String v) { return !v.isBlank(); }
        public static boolean k(String v) { return !v.isBlank(); }
        public static boolean m(List<?> v) { return !v.isEmpty(); }
    }
}
