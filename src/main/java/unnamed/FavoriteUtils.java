package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The favourite designs: their image paths, in the order they were added, kept as one
 * SharedPreferences entry so that every screen reads what another wrote.
 */
public class FavoriteUtils {

	public static final String PREFS_NAME = "favorites";
	public static final String KEY_PATHS = "paths";

	public static ArrayList<String> loadFavorites(Context context) {
		String stored = prefs(context).getString(KEY_PATHS, "");
		ArrayList<String> paths = new ArrayList<>();
		// No stored value gives an empty list, since splitting "" would give one empty path.
		if (!stored.isEmpty()) {
			paths.addAll(Arrays.asList(stored.split("\n")));
		}
		return paths;
	}

	/**
	 * Adds the path when it is absent, removes it when it is present.
	 */
	public static void toggleFavorite(Context context, String path) {
		ArrayList<String> paths = loadFavorites(context);
		if (!paths.remove(path)) {
			paths.add(path);
		}
		// Paths are stored joined by newlines and split on them when loaded, so a path must hold
		// no newline.
		prefs(context).edit().putString(KEY_PATHS, TextUtils.join("\n", paths)).apply();
	}

	public static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
