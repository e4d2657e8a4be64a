/*
 * Builds a Toast whose view is a centered TextView with white 14sp text on a translucent black
 * background.
 */
package com.lansavik.baseui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToast extends Toast {

	public CustomToast(Context context) {
		super(context);
	}

	public static CustomToast makeCustomToast(Context context, CharSequence text, int duration) {
		// Density converts dp to pixels: at 2.0, the minimum height is 80px and the padding is
		// 10px vertically and 20px horizontally.
		float density = context.getResources().getDisplayMetrics().density;
		CustomToast toast = new CustomToast(context);
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(14);
		tv.setTextColor(0xffffffff);
		tv.setBackgroundColor(0x70000000);
		tv.setMinHeight((int) (40 * density));
		tv.setGravity(Gravity.CENTER);
		int padding = (int) (5 * density);
		tv.setPadding(padding * 2, padding, padding * 2, padding);
		toast.setView(tv);
		toast.setDuration(duration);
		return toast;
	}

}
