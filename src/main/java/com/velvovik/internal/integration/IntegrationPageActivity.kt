/*
 * Builds its views in code: a vertical LinearLayout fills a FrameLayout root, centred
 * horizontally. A ForwardingAdapter handles the window insets of the content view.
 */
package com.velvovik.internal.integration

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import app.callbacks.ForwardingAdapter

/** The SDK's integration page: its content spans the window, capped on wide windows, inside the system bars. */
class IntegrationPageActivity : Activity() {
    /**
     * lateinit: reading content before onCreate has run throws.
     */
    lateinit var content: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        content = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val root = FrameLayout(this)
        root.addView(content, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL))
        setContentView(root)
        ViewCompat.setOnApplyWindowInsetsListener(content, ForwardingAdapter(this, 0))
    }
}
