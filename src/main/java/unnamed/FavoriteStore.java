package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * The favourite paths as read when it was made or last reloaded.
 */
public class FavoriteStore {

	/**
	 * paths is a snapshot; writes made through FavoriteUtils show here only after reload().
	 */
	public Context context;
	public ArrayList<String> paths;

	public FavoriteStore(Context context) {
		this.context = context;
		reload();
	}

	public void reload() {
		paths = FavoriteUtils.loadFavorites(context);
	}

	public boolean contains(String path) {
		return paths.contains(path);
	}
}
