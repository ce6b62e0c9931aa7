/*
 * Defines a FrameLayout that sends every child added after the first into an inner contentLayout.
 * setWrapperLayout can place a wrapper layout between this view and contentLayout. removeView and
 * removeAllViews keep that nesting consistent. Each attach to a window posts a task that runs 2000
 * ms later, and WRAP_CONTENT sizes are logged as errors but still applied.
 */
package com.velvovik.internal.impl

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.adapters.mytarget.AdTaskRunnable
import com.velvovik.sdk.base.AppExecutors
import com.velvovik.sdk.nativead.NativeAd
import utils.AdUtils
import java.lang.ref.WeakReference

abstract class NativeAdContainer(context: Context?) : FrameLayout(context, null, 0) {
    val contentLayout: FrameLayout
    internal var pendingAd: WeakReference<NativeAd>? = null
    /**
     * Clears this view's children and click listener, then nests contentLayout inside layout at
     * full size, so the tree becomes this, then layout, then contentLayout.
     */
    fun setWrapperLayout(layout: FrameLayout) {
        AdUtils.removeFromParent(layout)
        setOnClickListener(null)
        super.removeAllViews()
        val contentLayout = contentLayout
        AdUtils.removeFromParent(contentLayout)
        layout.addView(
            contentLayout, -1,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        super.addView(
            layout, -1,
            generateDefaultLayoutParams()
        )
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // Direct children are allowed only while this view is empty, or for contentLayout itself;
        // everything else goes into contentLayout.
        if (super.getChildCount() == 0 || contentLayout === child) {
            super.addView(child, index, params)
        } else {
            contentLayout.addView(child, index, params)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new delayed task is posted on every attach, with this view passed to it.
        AppExecutors.mainHandler.postDelayed(2000, AdTaskRunnable(this, 4))
    }

    override fun removeAllViews() {
        setOnClickListener(null)
        val contentLayout = contentLayout
        contentLayout.removeAllViews()
        // When contentLayout sits inside a wrapper, the wrapper is dropped and contentLayout
        // becomes the only direct child again; the empty view lets the overridden addView accept
        // it.
        if (indexOfChild(contentLayout) < 0) {
            super.removeAllViews()
            AdUtils.removeFromParent(contentLayout)
            addView(
                contentLayout,
                -1, generateDefaultLayoutParams()
            )
        }
    }

    override fun removeView(child: View) {
        val contentLayout = contentLayout
        if (child !== contentLayout) {
            contentLayout.removeView(child)
        } else {
            // A detached contentLayout is left alone. One inside a wrapper is taken out of it, and
            // the wrapper is then removed from this view.
            val parentContent = child.parent as? ViewGroup ?: return
            if (parentContent === this) {
                super.removeView(child)
            } else {
                parentContent.removeView(child)
                super.removeView(parentContent)
            }
        }
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        // Only a warning with a stack trace is logged; the params are still applied.
        if (params != null && (params.height == ViewGroup.LayoutParams.WRAP_CONTENT
                        || params.width == ViewGroup.LayoutParams.WRAP_CONTENT)
        ) {
            val error = Error()
            Log.e(
                "CAS.AI",
                "Native View does not support LayoutParams.WRAP_CONTENT size.: " + error.javaClass.name,
                error
            )
        }
        super.setLayoutParams(params)
    }

    init {
        // Created in init so contentLayout exists before any overridden addView call reads it, and
        // then added directly as the first child.
        contentLayout = FrameLayout(context, null, 0, 0)
        super.addView(contentLayout)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
