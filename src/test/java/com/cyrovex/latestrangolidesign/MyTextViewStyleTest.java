/*
 * Inflates the pager layout and checks that its note text uses the bundled DejaVuSans font, bold,
 * at 18 sp.
 */
package com.cyrovex.latestrangolidesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyTextViewStyleTest {

	@Test
	public void theNoteIsInTheAssetFontBoldAt18sp() {
		Context context = RuntimeEnvironment.getApplication();
		TextView note = LayoutInflater.from(context).inflate(R.layout.activity_viewpager, null)
				.findViewById(R.id.txt_note);

		// The expected face is derived the same way, a bold style over the asset font, and
		// compared with the note's face.
		Typeface assetBold = Typeface.create(
				Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf"), Typeface.BOLD);
		assertEquals(assetBold, note.getTypeface());
		assertTrue(note.getTypeface().isBold());
		// 18 sp is converted to pixels with the display metrics, and the 0.01 tolerance covers
		// float rounding.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics()), note.getTextSize(), 0.01f);
	}
}
