// Stand-in for the com.flask.colorpicker library, which no package registry here serves. A small
// working replacement written from TwoFrame's calls: a grid of hue columns by saturation rows.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
	/**
	 * Only FLOWER exists here, and no wheel type changes the drawing, unlike the library's wheel
	 * renderers.
	 */
	public enum WHEEL_TYPE { FLOWER }

	private final int n;
	private final OnColorChangedListener listener;
	private final Paint paint = new Paint();
	private int selected;

	public ColorPickerView(Context context, int density, int initialColor,
			OnColorChangedListener listener) {
		super(context);
		n = Math.max(2, density);
		selected = initialColor;
		this.listener = listener;
	}

	public int getSelectedColor() {
		return selected;
	}

	/** Column = hue (col * 360 / n), row = saturation (row / (n - 1)), value 1. */
	public int colorAt(int col, int row) {
		return Color.HSVToColor(new float[] { col * 360f / n, row / (n - 1f), 1f });
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int w = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? 600
				: MeasureSpec.getSize(widthSpec);
		setMeasuredDimension(w, resolveSize(w, heightSpec));
	}

	@Override
	protected void onDraw(Canvas c) {
		float cw = getWidth() / (float) n, ch = getHeight() / (float) n;
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				int color = colorAt(i, j);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(color);
				c.drawRect(i * cw, j * ch, (i + 1) * cw, (j + 1) * ch, paint);
				if (color == selected) {
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(4);
					paint.setColor(Color.BLACK);
					c.drawRect(i * cw + 2, j * ch + 2, (i + 1) * cw - 2, (j + 1) * ch - 2, paint);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int a = e.getActionMasked();
		if (a != MotionEvent.ACTION_DOWN && a != MotionEvent.ACTION_MOVE) {
			return a == MotionEvent.ACTION_UP;
		}
		if (getWidth() <= 0 || getHeight() <= 0) {
			return true;
		}
		int col = Math.min(n - 1, Math.max(0, (int) (e.getX() * n / getWidth())));
		int row = Math.min(n - 1, Math.max(0, (int) (e.getY() * n / getHeight())));
		selected = colorAt(col, row);
		invalidate();
		if (listener != null) {
			listener.onColorChanged(selected);
		}
		return true;
	}
}
