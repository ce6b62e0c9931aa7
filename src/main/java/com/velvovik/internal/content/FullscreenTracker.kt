/*
 * Reports 1 or 0 depending on whether FullscreenContent.current is set, so the count never exceeds
 * one.
 */
package com.velvovik.internal.content

// Counts the fullscreen ads on screen.
object FullscreenTracker {
    fun activeCount(): Int = if (FullscreenContent.current != null) 1 else 0
}
