/*
 * Stand-in hand-on: the image loader's memory cache, Universal Image Loader's LRU cache holding an
 * eighth of the heap.
 */
package unnamed;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class MemoryCache extends LruMemoryCache {

	public MemoryCache() {
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}
}
