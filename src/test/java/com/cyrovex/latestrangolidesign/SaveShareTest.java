/*
 * Tests saving and sharing from both pagers. A save writes one PNG named Image-<digits>.png into a
 * folder named after app_name on external storage, cropped and framed with a 6 px border, then
 * toasts and broadcasts a media scan for it. A share inserts into MediaStore and starts a chooser
 * around an image SEND. The last test checks that both crop functions trim exactly to the opaque
 * pixels. Storage write permission is granted before each test.
 */
package com.cyrovex.latestrangolidesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowToast;

import unnamed.Favorites;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {

	@Before
	public void grantStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Test
	public void saveWritesTheCroppedPageWithItsBorder() throws Exception {
		ViewPagerActivity pager = BrowseTest.openPager(3);
		// Waits for the decoded design so the saved PNG is made from it rather than from the
		// loading image.
		Wait.until(() -> BrowseTest.shows(BrowseTest.currentPage(pager), pager.imageItems.get(3).path));

		pager.findViewById(R.id.btn_save).performClick();

		File[] saved = new File(Environment.getExternalStorageDirectory(), pager.getString(R.string.app_name)).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("Image-\\d+\\.png"));
		// the square design fills the square page, so the crop is the whole page
		Bitmap png;
		try (FileInputStream in = new FileInputStream(saved[0])) {
			png = BitmapFactory.decodeStream(in);
		}
		// The +12 is a 6 px border on each side of a crop equal to the page. For example, a 480 px
		// wide pager gives a 492 px PNG.
		assertEquals(pager.viewPager.getWidth() + 12, png.getWidth());
		assertEquals(pager.viewPager.getHeight() + 12, png.getHeight());
		// The corner pixel lies inside the border, so it carries the border colour.
		assertEquals(Color.parseColor("#6ceaf9"), png.getPixel(0, 0));
		assertTrue(ShadowToast.getTextOfLatestToast().contains(pager.getString(R.string.app_name)));
		// The first broadcast must be the scan request, carrying the saved file's file URI.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved[0]), scan.getData());
	}

	@Test
	public void bothPagersShareTheSavedImage() {
		String path = "assets://i_rangoli/squares/1.png";
		// The path is stored first so the favourites pager opens on a page that is already a
		// favourite. Its list travels as "thumb_clk", not "listPath".
		Favorites.addFavorite(RuntimeEnvironment.getApplication(), path);
		ArrayList<String> favorites = new ArrayList<>();
		favorites.add(path);
		Intent intent = new Intent().putExtra("thumb_clk", favorites).putExtra("id", 0);
		FavoriteViewPagerActivity favoritePager = Robolectric.buildActivity(FavoriteViewPagerActivity.class, intent).setup().get();
		Wait.until(() -> BrowseTest.shows(favoritePager.pageView, path));
		// The two pagers keep the shared bitmap in fields with different names, bmp and bitmap,
		// hence the supplier.
		assertShares(favoritePager, favoritePager.viewPager, () -> favoritePager.bmp);

		ViewPagerActivity pager = BrowseTest.openPager(3);
		Wait.until(() -> BrowseTest.shows(BrowseTest.currentPage(pager), pager.imageItems.get(3).path));
		assertShares(pager, pager.viewPager, () -> pager.bitmap);
		// Each share shows one toast, two in all.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	private static void assertShares(Activity pager, View viewPager, Supplier<Bitmap> shared) {
		pager.findViewById(R.id.btn_share).performClick();
		// The chooser starts only after background work, so the looper is run until an activity
		// has been started.
		Wait.until(() -> shadowOf(pager).peekNextStartedActivity() != null);

		Intent chooser = shadowOf(pager).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getType().startsWith("image/"));
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), stream.toString().replaceAll("/\\d+$", ""));
		List<InsertStatement> inserts = shadowOf(pager.getContentResolver()).getInsertStatements();
		// Inserts from an earlier share in the same test stay listed, so only the last one is
		// checked.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(inserts.size() - 1).getUri());
		// the shared copy is the saved one, with a single 6 px border
		assertEquals(viewPager.getWidth() + 12, shared.get().getWidth());
	}

	@Test
	public void cropKeepsEveryOpaquePixelAndNothingElse() {
		// Both pagers' crop functions are put through the same cases.
		for (UnaryOperator<Bitmap> crop : new ArrayList<UnaryOperator<Bitmap>>() {{
				add(ViewPagerActivity::cropTransparentBorder);
				add(FavoriteViewPagerActivity::cropBitmap);
			}}) {
			// A fully opaque 7x5 bitmap must come back the same size.
			Bitmap full = opaque(7, 5, 0, 0, 7, 5);
			Bitmap kept = crop.apply(full);
			assertEquals(7, kept.getWidth());
			assertEquals(5, kept.getHeight());

			// Opaque for x 2..7 and y 3..4, so the crop is 8-2=6 wide and 5-3=2 tall. Its (0,0) is
			// the source's (2,3) and its (5,1) the source's (7,4).
			Bitmap margin = opaque(10, 9, 2, 3, 8, 5);
			Bitmap cut = crop.apply(margin);
			assertEquals(6, cut.getWidth());
			assertEquals(2, cut.getHeight());
			assertEquals(margin.getPixel(2, 3), cut.getPixel(0, 0));
			assertEquals(margin.getPixel(7, 4), cut.getPixel(5, 1));
		}
	}

	/** A transparent bitmap, opaque from (left, top) up to but not including (right, bottom). */
	private static Bitmap opaque(int width, int height, int left, int top, int right, int bottom) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int x = left; x < right; x++) {
			for (int y = top; y < bottom; y++) {
				// Colours vary with x and y so that a crop shifted by a pixel fails the pixel
				// checks, and Color.rgb gives full alpha.
				bitmap.setPixel(x, y, Color.rgb(200, 40 * (x % 5), 30 * (y % 5)));
			}
		}
		return bitmap;
	}
}
