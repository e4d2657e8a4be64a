/*
 * Vertical index strip that draws LETTERS evenly from top to bottom and maps the touch Y position
 * to a letter. When the touched letter changes, it notifies the listener, shows the hint view and
 * remembers the index; lifting the finger or a cancel clears the index and hides the hint.
 */
package com.lansavik.baseui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lansavik.baseui.config.UnitUtils;

public class SideBar extends View {
	public static final char []LETTERS = {' ','#','A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z' };
	private OnTouchingLetterChangedListener listener;
	private Paint paint = new Paint();

	private TextView hintView;

	private int lastIndex = -1;

	private char currentChar;

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setAntiAlias(true);
		paint.setTextSize(UnitUtils.toPixels(context, 15.0F));
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int height = getHeight();
		int width = getWidth();
		// Integer division: a height of 560 with 28 letters gives 20px per slot, and any leftover
		// pixels stay blank at the bottom.
		int eachHeight = height / LETTERS.length;

		for (int i = 0; i < LETTERS.length; i++) {
			float textWidth = paint.measureText(""+ LETTERS[i]);

			// Centers each glyph horizontally; the baseline sits at the bottom of slot i, e.g. y =
			// 20*i + 20.
			float x = (width / 2) - (textWidth / 2);
			canvas.drawText("" + LETTERS[i], x, eachHeight * i + eachHeight, paint);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float touchPointY = event.getY();
		int index = lastIndex;

		OnTouchingLetterChangedListener listener = this.listener;
		// Scales Y to a slot: y=105 on a height of 560 gives 105/560*28 = 5.25, which truncates to
		// 5, 'D'.
		int letterIndex = (int) (touchPointY / getHeight() * LETTERS.length);

		switch (action) {
		// Every action except UP and CANCEL lands here, so the callback fires only when the slot
		// changes and lies in range, not for each move inside one letter.
		default:
			if (index != letterIndex) {
				if (letterIndex >= 0 && letterIndex < LETTERS.length) {
					if (listener != null) {
						currentChar = LETTERS[letterIndex];
						listener.onTouchingLetterChanged(currentChar);
					}

					if (hintView != null) {
						hintView.setText(""+ LETTERS[letterIndex]);
						hintView.setVisibility(VISIBLE);
					}

					lastIndex = letterIndex;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundResource(android.R.color.transparent);
			// Resetting to -1 makes the next touch on the same letter report again.
			lastIndex = -1;
			invalidate();
			if (hintView != null) {
				hintView.setVisibility(View.INVISIBLE);
			}
			break;
		}
		// Always consumes the event so that the moves and the release of the gesture keep
		// arriving.
		return true;
	}

	/**
	 * Last letter reported to the listener; it is only updated when a listener is set.
	 */
	char getCurrentChar() {
		return currentChar;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(char letter);
	}

}
