// Stand-in for a media player library's TraceUtil (renamed package): hands on to android.os.Trace.
package tracing

import android.os.Trace

object TraceUtil {
    /**
     * Always opens a trace section, unlike the library's TraceUtil, which traces only when its
     * trace-enabled flag is set.
     */
    @JvmStatic
    fun beginSection(name: String) = Trace.beginSection(name)

    @JvmStatic
    fun endSection() = Trace.endSection()
}
