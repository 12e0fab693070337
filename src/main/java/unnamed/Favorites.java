package unnamed;

import android.content.Context;

public class Favorites {

	/**
	 * Adds the path once; a path already stored is left as it is.
	 */
	public static void addFavorite(Context context, String path) {
		// The check comes first because toggling a stored path would remove it.
		if (!new FavoriteStore(context).contains(path)) {
			FavoriteUtils.toggleFavorite(context, path);
		}
	}
}
