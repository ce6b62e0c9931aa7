// Stand-in for the DivKit layout library's DivFocusTemplate field validators (shortened names): lists not empty.
package com.yandex.div2;

import java.util.List;

public final class DivFocusTemplate {
    public static boolean a(List<?> v) { return !v.isEmpty(); }
    public static boolean b(List<?> v) { return !v.isEmpty(); }
    public static boolean d(List<?> v) { return !v.isEmpty(); }
    public static boolean e(List<?> v) { return !v.isEmpty(); }
}
