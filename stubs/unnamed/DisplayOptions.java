/*
 * Stand-in hand-on: how the image loader shows one image, built through Universal Image
 * Loader's DisplayImageOptions.Builder, each setter mapped to that library's own option.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class DisplayOptions {

	final DisplayImageOptions options;

	DisplayOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public static class Builder {

		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		public void setCacheEnabled(boolean enabled) {
			builder.cacheInMemory(enabled).cacheOnDisk(enabled);
		}

		public void enableMemoryCache() {
			builder.cacheInMemory(true);
		}

		public void enableDiskCache() {
			builder.cacheOnDisk(true);
		}

		public void setScaleMode(ScaleMode mode) {
			builder.imageScaleType(mode.scaleType);
		}

		public void setScaleType(ScaleMode mode) {
			setScaleMode(mode);
		}

		public void setLoadingImage(int resId) {
			builder.showImageOnLoading(resId);
		}

		public void setFailImage(int resId) {
			builder.showImageOnFail(resId);
		}

		public void setEmptyImage(int resId) {
			builder.showImageForEmptyUri(resId);
		}

		public void setBitmapConfig(Bitmap.Config config) {
			builder.bitmapConfig(config);
		}

		public void setDisplayer(BitmapDisplayer displayer) {
			builder.displayer(displayer);
		}

		public void setLoadDelay(int millis) {
			builder.delayBeforeLoading(millis);
		}

		public void setResetBeforeLoading(boolean reset) {
			builder.resetViewBeforeLoading(reset);
		}

		public DisplayOptions build() {
			return new DisplayOptions(builder.build());
		}
	}
}
