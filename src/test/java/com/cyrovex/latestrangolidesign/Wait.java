package com.cyrovex.latestrangolidesign;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until background work (AsyncTasks, the image loader) has shown its result. */
final class Wait {

	static void until(BooleanSupplier done) {
		// 500 rounds of 20 ms give about 10 s before the wait fails.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				// idle() runs only main-looper tasks, so the sleep gives background threads time
				// to post their results.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out");
	}
}
