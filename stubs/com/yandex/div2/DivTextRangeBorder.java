// Stand-in for the DivKit layout library's DivTextRangeBorder field validators (shortened names): numbers not negative.
package com.yandex.div2;

public final class DivTextRangeBorder {
    public static boolean a(long v) { return v >= 0; }
    public static boolean b(long v) { return v >= 0; }
}
