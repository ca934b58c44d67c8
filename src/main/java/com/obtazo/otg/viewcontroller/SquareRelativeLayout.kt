/*
 * Square container whose height follows its measured width.
 */
package com.obtazo.otg.viewcontroller

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * RelativeLayout whose height always equals its width, for square grid cells.
 */
class SquareRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed for both dimensions, so the height always matches the width and
        // the height the parent offers is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
