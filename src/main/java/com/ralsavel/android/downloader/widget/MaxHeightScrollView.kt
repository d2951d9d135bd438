/*
 * A ScrollView that caps its own height. onMeasure replaces the parent's height spec with an
 * AT_MOST spec of maxHeight. The cap comes from the maxHeight XML attribute or setMaxHeight. If it
 * is still -1 at the first measure, it becomes half the screen height.
 */
package com.ralsavel.android.downloader.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import elnolin.rest.phone.tdfwidgetmodule.R

class MaxHeightScrollView : ScrollView {
    /**
     * -1 means unset, in pixels otherwise.
     */
    private var maxHeight = -1

    constructor(context: Context) : super(context) {
        initAttrs(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttrs(attrs)
    }

    private fun defaultMaxHeight(): Int {
        // For example, 1920 px of screen height gives a cap of 960.
        val height = context.resources.displayMetrics.heightPixels
        return height / 2
    }

    private fun initAttrs(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
            maxHeight = typedArray.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, -1)
            typedArray.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The default is resolved once and stored. Setting -1 later triggers the default again at
        // the next measure.
        if (maxHeight == -1) {
            maxHeight = defaultMaxHeight()
        }
        // The parent's height spec is replaced, not combined, so the cap applies whatever size the
        // parent offered.
        val newHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, newHeightSpec)
    }

    /**
     * The value is in pixels. No new layout is requested, so it takes effect at the next measure
     * pass.
     */
    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
    }
}
