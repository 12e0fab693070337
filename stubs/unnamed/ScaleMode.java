/*
 * Stand-in hand-on: the image loader's scale modes, each one Universal Image Loader's own.
 */
package unnamed;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public enum ScaleMode {
	NONE(ImageScaleType.NONE), EXACTLY(ImageScaleType.EXACTLY);

	final ImageScaleType scaleType;

	ScaleMode(ImageScaleType scaleType) {
		this.scaleType = scaleType;
	}
}
