/*
 * Robolectric tests of browsing. They check that the designs grid lists every asset image and
 * opens the pager at the tapped index, that the loading dialog closes when the grid is destroyed,
 * that the pager opens on a ZoomImageView at the given page, and that a zoomed page claims
 * horizontal drags until an edge shows. The helpers build a four-item pager, find the page on
 * screen, compare a view's bitmap with its asset, and build multi-pointer touch events with rising
 * timestamps. Wait.until idles the main looper until background loads have shown.
 */
package com.cyrovex.latestrangolidesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.ImageItem;
import unnamed.ZoomImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest {

	@Test
	public void gridShowsEveryAssetAndATapOpensThePagerAtIt() throws Exception {
		RangoliGridActivity grid = Robolectric.buildActivity(RangoliGridActivity.class).setup().get();
		// The adapter is not yet there right after setup, so the main looper is run until it
		// appears.
		Wait.until(() -> grid.gridView.getAdapter() != null);

		int files = 0;
		// Every entry under i_rangoli is taken as a folder, so the expected count is the number of
		// images across all folders.
		for (File folder : new File("src/main/assets/i_rangoli").listFiles()) {
			files += folder.list().length;
		}
		assertEquals(files, grid.gridView.getAdapter().getCount());

		// getView with no convertView builds a fresh tile for position 1, and its image arrives
		// later, so shows() is polled.
		ImageView tile = (ImageView) grid.gridView.getAdapter().getView(1, null, grid.gridView);
		String path = grid.imageItems.get(1).path;
		Wait.until(() -> shows(tile, path));

		// The click must start ViewPagerActivity with index 1 as the "id" extra and the whole list
		// as "listPath".
		grid.gridView.performItemClick(tile, 1, 1);
		Intent started = shadowOf(grid).getNextStartedActivity();
		assertEquals(ViewPagerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("id", -1));
		ArrayList<?> list = (ArrayList<?>) started.getSerializableExtra("listPath");
		assertEquals(files, list.size());
		assertEquals(path, ((ImageItem) list.get(1)).path);

		// The back mask finishes the grid rather than starting another activity.
		grid.findViewById(R.id.main_mask_back).performClick();
		assertTrue(grid.isFinishing());
	}

	@Test
	public void theLoadingDialogClosesWithTheGrid() {
		// the list is never made, as when the grid goes (say, on rotation) while it loads
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		ActivityController<RangoliGridActivity> grid = Robolectric.buildActivity(RangoliGridActivity.class).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		grid.destroy();
		assertFalse(loading.isShowing());
	}

	@Test
	public void pagerOpensAtTheGivenIndexOnAZoomImage() throws Exception {
		ViewPagerActivity pager = openPager(3);
		assertEquals(3, pager.viewPager.getCurrentItem());
		ZoomImageView page = currentPage(pager);
		Wait.until(() -> shows(page, pager.imageItems.get(3).path));
	}

	@Test
	public void aZoomedImageTakesTheDragUntilItsEdge() throws Exception {
		ViewPagerActivity pager = openPager(0);
		ZoomImageView page = currentPage(pager);
		ExtendedViewPager viewPager = pager.viewPager;
		float cx = page.getWidth() / 2f, cy = page.getHeight() / 2f;

		// At the fitted zoom the image has no overflow, so neither probe direction (dx 10 and -10)
		// reports that the page can scroll.
		assertFalse(viewPager.canScroll(page, false, 10, (int) cx, (int) cy));
		assertFalse(viewPager.canScroll(page, false, -10, (int) cx, (int) cy));

		// pinch out around the middle
		page.onTouchEvent(touch(MotionEvent.ACTION_DOWN, cx - 90, cy));
		// The second finger is pointer index 1, packed into the action above
		// ACTION_POINTER_INDEX_SHIFT. The fingers then spread from 180 px to 300 px apart, about
		// 1.67x, which is within MAX_ZOOM.
		page.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				cx - 90, cy, cx + 90, cy));
		for (int half = 100; half <= 150; half += 10) {
			page.onTouchEvent(touch(MotionEvent.ACTION_MOVE, cx - half, cy, cx + half, cy));
		}
		// Lifting pointer index 1 leaves pointer 0, whose position ZoomImageView keeps as its last
		// point, so the next move does not jump.
		page.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				cx - 150, cy, cx + 150, cy));
		page.onTouchEvent(touch(MotionEvent.ACTION_UP, cx - 150, cy));
		// The zoomed image now overhangs both sides of the view, so both directions report
		// scrollable.
		assertTrue(viewPager.canScroll(page, false, 10, (int) cx, (int) cy));
		assertTrue(viewPager.canScroll(page, false, -10, (int) cx, (int) cy));

		// drag the image right until its left edge shows
		page.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, cy));
		// The 290 px pan is clamped by keepInView at the image's left edge, so only one direction
		// stays scrollable afterwards.
		page.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 300, cy));
		page.onTouchEvent(touch(MotionEvent.ACTION_UP, 300, cy));
		assertFalse(viewPager.canScroll(page, false, 10, (int) cx, (int) cy));
		assertTrue(viewPager.canScroll(page, false, -10, (int) cx, (int) cy));
	}

	static ViewPagerActivity openPager(int index) {
		ArrayList<ImageItem> items = new ArrayList<>();
		// Four items across three folders. Index 3 is the last page and index 2 the one before it.
		for (String path : new String[] {"circles/1.png", "circles/2.png", "diamonds/1.png", "squares/1.png"}) {
			items.add(new ImageItem("assets://i_rangoli/" + path, false));
		}
		// These are the same "listPath" and "id" extras that the grid sends.
		Intent intent = new Intent().putExtra("listPath", items).putExtra("id", index);
		return Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
	}

	static ZoomImageView currentPage(ViewPagerActivity pager) {
		for (int i = 0; i < pager.viewPager.getChildCount(); i++) {
			View child = pager.viewPager.getChildAt(i);
			// The page on screen is the child whose left edge equals the pager's scroll offset.
			if (child.getLeft() == pager.viewPager.getScrollX()) {
				return (ZoomImageView) child;
			}
		}
		throw new AssertionError("no page on screen");
	}

	/** Whether the view holds the decoded asset rather than the loading image. */
	static boolean shows(ImageView view, String assetUri) {
		Drawable drawable = view.getDrawable();
		if (!(drawable instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
		try (InputStream in = view.getContext().getAssets().open(assetUri.substring("assets://".length()))) {
			Bitmap asset = BitmapFactory.decodeStream(in);
			// One pixel at (24, 24) is taken to tell the decoded asset from the loading image.
			return shown.getPixel(24, 24) == asset.getPixel(24, 24);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * This clock is shared by all events, so each one is 20 ms after the last and the gesture
	 * detector sees an ordered stream.
	 */
	private static long time = SystemClock.uptimeMillis();

	static MotionEvent touch(int action, float... xy) {
		// xy holds one x,y pair per pointer. Four values give two pointers, and an odd trailing
		// value is ignored.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		time += 20;
		return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
	}
}
