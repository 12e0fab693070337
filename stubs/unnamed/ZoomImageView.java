/*
 * Small working replacement for the zoomable image view that the app used and no registry
 * serves: an ImageView that fits its image, pinch-zooms it between that fitted size and
 * MAX_ZOOM times larger, and pans it with one finger while zoomed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {

	public static final float MAX_ZOOM = 4f;

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float zoom = 1f;
	private float lastX, lastY;

	public ZoomImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
						matrix.postScale(target / zoom, target / zoom, detector.getFocusX(), detector.getFocusY());
						zoom = target;
						keepInView();
						return true;
					}
				});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/** Whether the zoomed image can still pan that way, as View.canScrollHorizontally answers. */
	public boolean canScrollHorizontallyBy(int direction) {
		RectF bounds = imageBounds();
		if (bounds == null) {
			return false;
		}
		return direction < 0 ? bounds.left < -0.5f : bounds.right > getWidth() + 0.5f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
				&& !scaleDetector.isInProgress()) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			keepInView();
		}
		// when a finger lifts, the one that stays goes on from where it is
		int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
		lastX = event.getX(index);
		lastY = event.getY(index);
		return true;
	}

	private void fit() {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		zoom = 1f;
		setImageMatrix(matrix);
	}

	private RectF imageBounds() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return null;
		}
		RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(bounds);
		return bounds;
	}

	/** Centres the image on an axis where it fits, and keeps its edges at the view's elsewhere. */
	private void keepInView() {
		RectF bounds = imageBounds();
		if (bounds != null) {
			matrix.postTranslate(shift(bounds.left, bounds.right, getWidth()),
					shift(bounds.top, bounds.bottom, getHeight()));
		}
		setImageMatrix(matrix);
	}

	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			return (size - start - end) / 2;
		}
		return start > 0 ? -start : end < size ? size - end : 0;
	}
}
