// Stand-in for the DivKit layout library's DivFixedSizeTemplate field validators (shortened names): numbers not negative.
package com.yandex.div2;

public final class DivFixedSizeTemplate {
    public static boolean a(long v) { return v >= 0; }
    public static boolean b(long v) { return v >= 0; }
}
