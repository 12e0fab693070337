/*
 * Stand-in hand-on: the same image loader as ImageFetcher, under the name the favourites screens
 * use, with their cache calls.
 */
package unnamed;

public class PictureLoader extends ImageFetcher {

	private static final PictureLoader INSTANCE = new PictureLoader();

	public static PictureLoader getInstance() {
		return INSTANCE;
	}

	public void clearMemoryCache() {
		loader.clearMemoryCache();
	}

	public void clearDiskCache() {
		loader.clearDiskCache();
	}
}
