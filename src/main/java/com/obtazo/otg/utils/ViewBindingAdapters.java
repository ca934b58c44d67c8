/*
 * Lets data binding set android:layout_weight on a view. The view's layout params must be
 * LinearLayout.LayoutParams or the cast throws, and setting the params back requests a new layout.
 */
package com.obtazo.otg.utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.BindingAdapter;

public class ViewBindingAdapters {

	/**
	 * Sets the weight of a view inside a LinearLayout, such as the used and free parts of a
	 * storage bar.
	 */
	@BindingAdapter("android:layout_weight")
	public static void setLayoutWeight(View view, float weight) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		params.weight = weight;
		view.setLayoutParams(params);
	}
}
