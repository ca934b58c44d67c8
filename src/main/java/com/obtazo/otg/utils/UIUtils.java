/*
 * Converts a length in density-independent pixels to screen pixels using the context's display
 * metrics; the result may be fractional.
 */
package com.obtazo.otg.utils;

import android.content.Context;
import android.util.TypedValue;

public class UIUtils {

	public static float dp2px(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
