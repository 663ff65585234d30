/*
 * Keeps a list of texts, each with its own Paint and offset. They are drawn in list order, so
 * later texts cover earlier ones, and one text at a time can be dragged. addText places a new text
 * at offset zero, the centre, with a 36 dp size converted to pixels by the screen density.
 */
package com.evmevex.dualjunglephotoframe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A full-size layer of draggable texts. Each text is kept as an offset from the view centre, so
 * a text added before layout still starts in the middle.
 */
public class TextStickerView extends View {

	private static class Item {
		String text;
		Paint paint;
		float dx, dy;
	}

	private final ArrayList<Item> items = new ArrayList<Item>();
	/**
	 * The text under the finger for the current gesture, or null.
	 */
	private Item dragging;
	private float lastX, lastY;

	public TextStickerView(Context context) {
		super(context);
	}

	public void addText(String text, Typeface typeface, int color) {
		Item item = new Item();
		item.text = text;
		item.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		item.paint.setTypeface(typeface);
		item.paint.setColor(color);
		item.paint.setTextAlign(Paint.Align.CENTER);
		item.paint.setTextSize(36 * getResources().getDisplayMetrics().density);
		items.add(item);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Item item : items) {
			// With an ascent of -40 and a descent of 10, the baseline lands 15 px below the item's
			// point, so the box spans 25 px above and below it.
			Paint.FontMetrics fm = item.paint.getFontMetrics();
			// The baseline is chosen so the text box is centred on the item's point.
			canvas.drawText(item.text, getWidth() / 2f + item.dx, getHeight() / 2f
					+ item.dy - (fm.ascent + fm.descent) / 2, item.paint);
		}
	}

	// True when the point is inside the text's box: measured width by ascent-to-descent height.
	private boolean hit(Item item, float x, float y) {
		Paint.FontMetrics fm = item.paint.getFontMetrics();
		// For a text 100 px wide at offset 0 in a 320 px view, touches with x from 110 to 210 hit
		// it.
		return Math.abs(x - getWidth() / 2f - item.dx) <= item.paint.measureText(item.text) / 2
				&& Math.abs(y - getHeight() / 2f - item.dy) <= (fm.descent - fm.ascent) / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragging = null;
			// The last added text is on top, so it is tested first.
			for (int i = items.size() - 1; i >= 0 && dragging == null; i--) {
				if (hit(items.get(i), x, y)) {
					dragging = items.get(i);
				}
			}
			lastX = x;
			lastY = y;
			// Returning false when no text is hit means this view gets no further events from the
			// gesture, so the touch can reach views below.
			return dragging != null;
		case MotionEvent.ACTION_MOVE:
			if (dragging != null) {
				// The text moves by the change since the previous event, so it keeps the same
				// distance from the finger.
				dragging.dx += x - lastX;
				dragging.dy += y - lastY;
				lastX = x;
				lastY = y;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = null;
			return true;
		}
		return true;
	}
}
