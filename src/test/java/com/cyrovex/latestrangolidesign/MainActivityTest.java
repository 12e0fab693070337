package com.cyrovex.latestrangolidesign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void eachButtonStartsItsGrid() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		activity.findViewById(R.id.btn_designs).performClick();
		assertEquals(RangoliGridActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.btn_favorites).performClick();
		assertEquals(FavoriteRangoliGridActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
