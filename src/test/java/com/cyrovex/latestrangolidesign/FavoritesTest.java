/*
 * Tests the favourites flow end to end: marking pages in the designs pager, listing them in the
 * favourites grid, opening the favourites pager for a result and toggling there, then navigating
 * back. It also checks that the store keeps each path once in insertion order, and that a
 * FavoriteStore snapshot stays stale until reload().
 */
package com.cyrovex.latestrangolidesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import unnamed.FavoriteStore;
import unnamed.FavoriteUtils;
import unnamed.Favorites;
import unnamed.FavoritesDatabase;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	@Test
	public void markInThePagerListInTheGridUnmarkInTheFavouritesPager() {
		// Page 2 holds diamonds/1.png and page 3 holds squares/1.png.
		ViewPagerActivity pager = BrowseTest.openPager(2);
		String third = pager.imageItems.get(2).path, fourth = pager.imageItems.get(3).path;
		pager.favoriteButton.performClick();
		// the last page: the swipe builds no new page, yet the toggle follows it
		pager.viewPager.setCurrentItem(3);
		assertFalse(pager.favoriteButton.isChecked());
		pager.favoriteButton.performClick();
		// A freshly built pager reads the stored list, so a checked toggle there proves the mark
		// was saved.
		assertTrue(BrowseTest.openPager(3).favoriteButton.isChecked());

		FavoriteRangoliGridActivity grid = Robolectric.buildActivity(FavoriteRangoliGridActivity.class).setup().get();
		// rangoliPaths and adapter are static, and the grid lists favourites in the order they
		// were added.
		assertEquals(Arrays.asList(third, fourth), FavoriteRangoliGridActivity.rangoliPaths);
		assertEquals(2, FavoriteRangoliGridActivity.adapter.getCount());
		// Tapping position 1 opens the favourites pager for a result, with request code 7 and the
		// index as "id".
		grid.<GridView>findViewById(R.id.gridView1).performItemClick(null, 1, 1);
		IntentForResult opened = shadowOf(grid).getNextStartedActivityForResult();
		assertEquals(7, opened.requestCode);
		assertEquals(1, opened.intent.getIntExtra("id", -1));

		FavoriteViewPagerActivity favoritePager = Robolectric
				.buildActivity(FavoriteViewPagerActivity.class, opened.intent).setup().get();
		assertEquals(1, favoritePager.viewPager.getCurrentItem());
		// Here an unchecked toggle sits on a page that is still stored, and one click removes it
		// and sets RESULT_OK.
		assertFalse(favoritePager.favorite_toggle.isChecked());
		favoritePager.favorite_toggle.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(favoritePager).getResultCode());
		assertEquals(Collections.singletonList(third), FavoriteUtils.loadFavorites(favoritePager));
		// a second tap undoes the removal
		favoritePager.favorite_toggle.performClick();
		assertEquals(Arrays.asList(third, fourth), FavoriteUtils.loadFavorites(favoritePager));
		// The third click removes the fourth design again, leaving only the third for the rebuilt
		// grid.
		favoritePager.favorite_toggle.performClick();

		favoritePager.onBackPressed();
		// Back starts a new grid through an Intent, and that Intent is used to build the next
		// grid.
		Intent back = shadowOf(favoritePager).getNextStartedActivity();
		FavoriteRangoliGridActivity newGrid = Robolectric.buildActivity(FavoriteRangoliGridActivity.class, back).setup().get();
		// Since adapter is static, this count reflects the grid built last.
		assertEquals(1, FavoriteRangoliGridActivity.adapter.getCount());
		newGrid.onBackPressed();
		assertEquals(MainActivity.class.getName(),
				shadowOf(newGrid).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theStoreKeepsEachPathOnceInOrder() {
		Context context = RuntimeEnvironment.getApplication();
		// The preferences must start empty for the ordering assertions below to hold.
		assertTrue(FavoriteUtils.loadFavorites(context).isEmpty());
		FavoriteStore store = new FavoriteStore(context);

		Favorites.addFavorite(context, "b");
		Favorites.addFavorite(context, "a");
		// The repeated "b" changes nothing, because addFavorite toggles only paths that are
		// absent.
		Favorites.addFavorite(context, "b");
		assertEquals(Arrays.asList("b", "a"), FavoriteUtils.loadFavorites(context));
		// The store read the list before "a" was added, so only reload() makes it visible.
		assertFalse(store.contains("a"));
		store.reload();
		assertTrue(store.contains("a"));

		FavoriteUtils.toggleFavorite(context, "b");
		assertEquals(Collections.singletonList("a"), FavoriteUtils.loadFavorites(context));
		// isFavorite reloads first, so it sees the removal made after construction.
		assertFalse(new FavoritesDatabase(context).isFavorite("b"));
	}
}
