package unnamed;

import android.content.Context;

/**
 * A favourite store that always answers for what is stored now.
 */
public class FavoritesDatabase extends FavoriteStore {

	public FavoritesDatabase(Context context) {
		super(context);
	}

	public boolean isFavorite(String path) {
		// Rereads the stored paths on each call, unlike contains on a store made earlier.
		reload();
		return contains(path);
	}
}
