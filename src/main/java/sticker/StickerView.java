/*
 * Holds one bitmap placed by a matrix. The matrix starts as a translation to the view centre and
 * is then changed in place by drags. A touch down decides what the gesture does: the three handles
 * count only in edit mode, a press on the bitmap starts a move, and any other touch is refused so
 * it can reach views beneath. Delete, duplicate and select are only reported to the listener; this
 * view never removes itself and never changes its own edit mode.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A full-size layer that draws one bitmap through a matrix. In edit mode it draws a border and
 * three handles: delete at top-left, duplicate at top-right and scale/rotate at bottom-right.
 */
public class StickerView extends View {

	public interface StickerOperationListener {
		void onDelete();

		void onSelect(StickerView stickerView);

		void onDuplicate(StickerView stickerView);
	}

	/**
	 * MOVE drags the bitmap. SCALE scales and turns it about its centre, driven from the
	 * bottom-right handle.
	 */
	private static final int NONE = 0, MOVE = 1, SCALE = 2;

	private Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	/**
	 * centred is true once the start position has been set for the current bitmap.
	 */
	private boolean inEdit, centred;
	private StickerOperationListener listener;
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Handle radius in pixels, 20 dp. */
	private final float radius;
	private int mode = NONE;
	private float lastX, lastY, lastDist, lastAngle;

	public StickerView(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		radius = 20 * density;
		linePaint.setColor(Color.WHITE);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2 * density);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// Clearing the flag makes a new bitmap start centred again, which drops any earlier move,
		// scale or turn.
		centred = false;
		centre();
		invalidate();
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	public void setOperationListener(StickerOperationListener listener) {
		this.listener = listener;
	}

	// Places the bitmap in the middle of the view once the view has a size.
	private void centre() {
		// Before layout the width is 0, so centring waits; onSizeChanged, onDraw and onTouchEvent
		// all try again. A 192 px bitmap in a 320 px view is placed at 64, 64.
		if (!centred && bitmap != null && getWidth() > 0) {
			matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f,
					(getHeight() - bitmap.getHeight()) / 2f);
			centred = true;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centre();
	}

	// The bitmap corners in view coordinates: top-left, top-right, bottom-right, bottom-left.
	private float[] corners() {
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		float[] pts = { 0, 0, w, 0, w, h, 0, h };
		matrix.mapPoints(pts);
		return pts;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		centre();
		canvas.drawBitmap(bitmap, matrix, bitmapPaint);
		if (inEdit) {
			float[] p = corners();
			// After a turn the corners no longer line up with the axes, so the border is drawn as
			// four lines joining them.
			for (int i = 0; i < 4; i++) {
				int j = (i + 1) % 4;
				canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], linePaint);
			}
			handlePaint.setColor(Color.RED);
			canvas.drawCircle(p[0], p[1], radius, handlePaint);
			handlePaint.setColor(Color.BLUE);
			canvas.drawCircle(p[2], p[3], radius, handlePaint);
			handlePaint.setColor(Color.GREEN);
			canvas.drawCircle(p[4], p[5], radius, handlePaint);
		}
	}

	private boolean near(float x, float y, float px, float py) {
		return Math.hypot(x - px, y - py) <= radius;
	}

	private boolean onBitmap(float x, float y) {
		Matrix inverse = new Matrix();
		// Mapping the touch back through the inverse matrix turns the hit test on the turned,
		// scaled bitmap into a plain rectangle test in bitmap pixels.
		matrix.invert(inverse);
		float[] pt = { x, y };
		inverse.mapPoints(pt);
		return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= bitmap.getWidth()
				&& pt[1] <= bitmap.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		centre();
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mode = NONE;
			float[] p = corners();
			// The tests run in this order, so where a handle overlaps the bitmap the handle wins,
			// and delete wins over the other handles.
			if (inEdit && near(x, y, p[0], p[1])) {
				if (listener != null) {
					listener.onDelete();
				}
			} else if (inEdit && near(x, y, p[2], p[3])) {
				if (listener != null) {
					listener.onDuplicate(this);
				}
			} else if (inEdit && near(x, y, p[4], p[5])) {
				mode = SCALE;
				// lastX and lastY hold the bitmap's centre in view coordinates; lastDist and
				// lastAngle hold the finger's distance and direction from that centre.
				float[] c = { bitmap.getWidth() / 2f, bitmap.getHeight() / 2f };
				matrix.mapPoints(c);
				lastX = c[0];
				lastY = c[1];
				lastDist = (float) Math.hypot(x - lastX, y - lastY);
				lastAngle = (float) Math.atan2(y - lastY, x - lastX);
			} else if (onBitmap(x, y)) {
				mode = MOVE;
				lastX = x;
				lastY = y;
				// A sticker already in edit mode is not reported as selected again.
				if (!inEdit && listener != null) {
					listener.onSelect(this);
				}
			} else {
				// Refusing the down sends the rest of the gesture elsewhere.
				return false;
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mode == MOVE) {
				matrix.postTranslate(x - lastX, y - lastY);
				lastX = x;
				lastY = y;
				invalidate();
			} else if (mode == SCALE) {
				// lastX/lastY hold the bitmap centre while scaling.
				float dist = (float) Math.hypot(x - lastX, y - lastY);
				float angle = (float) Math.atan2(y - lastY, x - lastX);
				// Each step scales by the ratio of distances and turns by the change in angle
				// since the previous step. Moving the finger from about 136 px to about 170 px
				// from the centre scales by 1.25.
				float s = dist / lastDist;
				matrix.postScale(s, s, lastX, lastY);
				matrix.postRotate((float) Math.toDegrees(angle - lastAngle), lastX, lastY);
				lastDist = dist;
				lastAngle = angle;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			return true;
		}
		return true;
	}
}
