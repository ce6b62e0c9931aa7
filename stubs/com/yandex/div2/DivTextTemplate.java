// Stand-in for the DivKit layout library's DivTextTemplate field validators (shortened names): strings not blank, lists not empty.
package com.yandex.div2;

import java.util.List;

public final class DivTextTemplate {
    /**
     * Spaces-only strings fail here; DivKit requires only length at least 1.
     */
    public static boolean q(String v) { return !v.isBlank(); }
    public static boolean y(String v) { return !v.isBlank(); }
    public static boolean a(List<?> v) { return !v.isEmpty(); }
    public static boolean D(List<?> v) { return !v.isEmpty(); }
    public static boolean K(List<?> v) { return !v.isEmpty(); }
    public static boolean L(List<?> v) { return !v.isEmpty(); }
    public static boolean l(List<?> v) { return !v.isEmpty(); }
}
