/*
 * Builds a list item by inflating shortcut_item_layout into this ConstraintLayout, then exposes
 * setters for the icon, title and subtitle views it finds there. Clicks anywhere on the item run
 * the listener passed to setOnItemClickListener.
 */
package com.obtazo.otg.viewcontroller

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.obtazo.otg.R

class ShortCutItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val ivIcon: ImageView
    private val tvTitle: TextView
    private val tvSubtitle: TextView

    init {
        // With attachToRoot true this view becomes the parent of the inflated content, so the
        // lookups below must come after inflation.
        LayoutInflater.from(context).inflate(R.layout.shortcut_item_layout, this, true)
        ivIcon = findViewById(R.id.ivIcon)
        tvTitle = findViewById(R.id.tvTitle)
        tvSubtitle = findViewById(R.id.tvSubtitle)
    }

    /**
     * 设置图标
     * @param resId 图标资源
     */
    fun setIcon(resId: Int) {
        ivIcon.setImageResource(resId)
    }

    /**
     * 设置标题
     * @param title 标题文字
     */
    fun setTitle(title: String) {
        tvTitle.text = title
    }

    /**
     * 设置副标题
     * @param subtitle 副标题文字
     */
    fun setSubtitle(subtitle: String) {
        tvSubtitle.text = subtitle
    }

    /**
     * 设置点击监听器
     * @param listener 点击事件的Lambda表达式
     */
    fun setOnItemClickListener(listener: () -> Unit) {
        // Replaces any earlier click listener on the whole item; the lambda gets no View.
        setOnClickListener { listener() }
    }
}
