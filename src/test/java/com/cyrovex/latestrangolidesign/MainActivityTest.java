/*
 * Checks that each launcher button starts its own grid, and that the application's crash handler
 * passes an uncaught exception on to the handler that was the default before install.
 */
package com.cyrovex.latestrangolidesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

	@Test
	public void theCrashHandlerPassesAnUncaughtExceptionOn() {
		Throwable[] passedOn = new Throwable[1];
		// The recording handler is set first, so it is the earlier default the crash handler is
		// expected to hand the exception to. passedOn captures what reaches it.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn[0] = ex);
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		// CrashHandler is an inner class, so it is created through the application instance.
		app.new CrashHandler().install(app);

		RuntimeException crash = new RuntimeException("crash");
		// The current default handler is called directly, so no real thread has to die.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, passedOn[0]);
	}
}
