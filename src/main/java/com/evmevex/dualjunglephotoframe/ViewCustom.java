/*
 * Draws one photo scaled to cover the whole slot and cut off at the slot's edges, or a grey fill
 * when no photo is set. setImage clears the turn and the shift; rotate and move change them and
 * redraw. A touch down writes slot into TwoFrame.selectedPosition, and slot stays 0 until init
 * sets it.
 */
package com.evmevex.dualjunglephotoframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * One photo slot. Its photo fills the slot, turned in 90 degree steps and shifted sideways. A
 * touch makes it the slot that TwoFrame's gallery, camera and edit buttons act on.
 */
public class ViewCustom extends View {

	private int slot;
	private Bitmap image;
	private int rotation, shift;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public ViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Context context, int slot) {
		this.slot = slot;
	}

	public void setImage(Bitmap bitmap) {
		image = bitmap;
		rotation = 0;
		shift = 0;
		invalidate();
	}

	/** direction -1 turns the photo left, 1 right, by 90 degrees. */
	public void rotate(int direction) {
		// Java's remainder keeps the sign, so turning left from 0 gives -90 rather than 270. Both
		// draw the same.
		rotation = (rotation + 90 * direction) % 360;
		invalidate();
	}

	/** direction -1 shifts the photo left, 1 right, by a tenth of the slot's width. */
	public void move(int direction) {
		// The multiply happens before the integer division, so a 155 px slot shifts by 15 or -15.
		shift += direction * getWidth() / 10;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.clipRect(0, 0, getWidth(), getHeight());
		if (image == null) {
			canvas.drawColor(Color.parseColor("#b0b0b0"));
			return;
		}
		boolean turned = rotation % 180 != 0;
		float width = turned ? image.getHeight() : image.getWidth();
		float height = turned ? image.getWidth() : image.getHeight();
		// Taking the larger ratio makes the photo cover the slot. A 100 x 100 photo in a 160 x 320
		// slot scales by 3.2 to 320 x 320, and its sides are cut off.
		float scale = Math.max(getWidth() / width, getHeight() / height);
		Matrix matrix = new Matrix();
		// The order matters: centre the photo on the origin, turn it about its own centre, scale
		// it, then move it to the slot centre plus the shift.
		matrix.postTranslate(-image.getWidth() / 2f, -image.getHeight() / 2f);
		matrix.postRotate(rotation);
		matrix.postScale(scale, scale);
		matrix.postTranslate(getWidth() / 2f + shift, getHeight() / 2f);
		canvas.drawBitmap(image, matrix, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			TwoFrame.selectedPosition = slot;
		}
		return true;
	}
}
