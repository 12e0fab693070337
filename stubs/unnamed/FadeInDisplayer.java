/*
 * Stand-in hand-on: shows a loaded image by fading it in, Universal Image Loader's displayer.
 */
package unnamed;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class FadeInDisplayer extends FadeInBitmapDisplayer {

	public FadeInDisplayer(int durationMillis) {
		super(durationMillis);
	}
}
