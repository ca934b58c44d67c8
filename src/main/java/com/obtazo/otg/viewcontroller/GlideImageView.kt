/*
 * Shows local images in an image view through three Glide loaders. One takes a path and scales it
 * by center-crop or fit-center, one takes a File and always center-crops it, and one center-crops
 * a path and then rounds its corners with a radius read once from XML at construction. Each
 * request uses the same resource as placeholder and error image and targets this view, so a new
 * call replaces the previous load.
 */
package com.obtazo.otg.viewcontroller

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.obtazo.otg.R
import com.obtazo.otg.utils.UIUtils
import java.io.File

/**
 * ImageView that loads local image and video files through Glide. The placeholder resource shows
 * while loading and on failure; 0 shows nothing.
 */
class GlideImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Corner radius of setLocalRoundImage, from app:common_radius (8 dp when absent).
     */
    private val radius: Int

    init {
        // A null attrs set, or an attribute absent from XML, falls back to the default passed
        // below.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.common_GlideImageView)
        // The XML dimension is rounded to whole pixels, and the default is truncated by toInt; for
        // example, 8 dp at density 2 gives 16 px.
        radius = typedArray.getDimensionPixelSize(
            R.styleable.common_GlideImageView_common_radius,
            UIUtils.dp2px(context, 8f).toInt()
        )
        // The typed array must be recycled once it has been read so the framework can reuse it.
        typedArray.recycle()
    }

    /**
     * centerCrop false shows the whole image inside the view.
     */
    fun setLocalImage(path: String?, placeholder: Int, centerCrop: Boolean = true) {
        val request = Glide.with(this).load(path).placeholder(placeholder).error(placeholder)
        (if (centerCrop) request.centerCrop() else request.fitCenter()).into(this)
    }

    fun setImageCenterCrop(file: File, placeholder: Int) {
        Glide.with(this).load(file).placeholder(placeholder).error(placeholder).centerCrop().into(this)
    }

    fun setLocalRoundImage(path: String, placeholder: Int) {
        // CenterCrop runs before RoundedCorners so the corners are cut on the cropped bitmap that
        // fills the view.
        Glide.with(this).load(path).placeholder(placeholder).error(placeholder)
            .transform(CenterCrop(), RoundedCorners(radius)).into(this)
    }
}
