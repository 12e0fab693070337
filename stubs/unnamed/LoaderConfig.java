/*
 * Stand-in hand-on: the image loader's configuration, built through Universal Image Loader's
 * ImageLoaderConfiguration.Builder.
 */
package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class LoaderConfig {

	final ImageLoaderConfiguration configuration;

	LoaderConfig(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public static class Builder {

		private final ImageLoaderConfiguration.Builder builder;

		public Builder(Context context) {
			builder = new ImageLoaderConfiguration.Builder(context);
		}

		public void setDefaultOptions(DisplayOptions options) {
			builder.defaultDisplayImageOptions(options.options);
		}

		public void setMemoryCache(MemoryCache cache) {
			builder.memoryCache(cache);
		}

		public void setFileNameGenerator(FileNameGenerator generator) {
			builder.diskCacheFileNameGenerator(generator);
		}

		public LoaderConfig build() {
			return new LoaderConfig(builder.build());
		}
	}
}
