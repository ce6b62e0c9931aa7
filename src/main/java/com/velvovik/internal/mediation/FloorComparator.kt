/*
 * Orders network and floor pairs by floor, descending, so the highest floor sorts first.
 */
package com.velvovik.internal.mediation

import java.util.Comparator

internal object FloorComparator : Comparator<Pair<NetworkInfo, Float>> {
    override fun compare(o1: Pair<NetworkInfo, Float>, o2: Pair<NetworkInfo, Float>): Int {
        return o2.second.compareTo(o1.second)
    }
}
