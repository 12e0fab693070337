/*
 * Stand-in hand-on: the app's image loader under the name its designs screens use, passing each
 * call on to Universal Image Loader's one shared ImageLoader.
 */
package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageFetcher {

	private static final ImageFetcher INSTANCE = new ImageFetcher();

	protected final ImageLoader loader = ImageLoader.getInstance();

	public static ImageFetcher getInstance() {
		return INSTANCE;
	}

	public void init(LoaderConfig config) {
		loader.init(config.configuration);
	}

	public void displayImage(String uri, ImageView view, DisplayOptions options) {
		loader.displayImage(uri, view, options.options);
	}

	public void clearCache() {
		loader.clearMemoryCache();
	}

	public void destroy() {
		loader.destroy();
	}
}
