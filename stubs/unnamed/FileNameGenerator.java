/*
 * Stand-in hand-on: names the image loader's disk-cache files, by Universal Image Loader's MD5
 * generator.
 */
package unnamed;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class FileNameGenerator extends Md5FileNameGenerator {
}
