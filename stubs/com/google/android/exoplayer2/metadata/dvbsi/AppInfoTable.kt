// Stand-in for ExoPlayer's AppInfoTable: control code and URL; the URL is written first.
package com.google.android.exoplayer2.metadata.dvbsi

import android.os.Parcel
import com.google.android.exoplayer2.util.ParcelBase

class AppInfoTable(private val controlCode: Int, private val url: String) : ParcelBase() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeInt(controlCode)
    }
}
