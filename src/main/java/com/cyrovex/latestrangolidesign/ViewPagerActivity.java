/*
 * Pages through the image list received from the grid screen, starting at the tapped index, and
 * lets the user mark favorites and save or share the visible picture. ImagePagerAdapter builds a
 * zoomable view per page and, through setPrimaryItem, keeps favoriteButton in step with
 * FavoritesDatabase for the shown page, while FavoriteCheckListener writes the user's changes
 * back. Saving snapshots the pager's drawing cache, trims transparent edges, frames the result
 * with a coloured border and writes a PNG to a folder named after the app. Sharing runs the same
 * save, then copies the framed bitmap into MediaStore and opens a share chooser.
 */
package com.cyrovex.latestrangolidesign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

import androidx.viewpager.widget.PagerAdapter;
import androidx.core.content.ContextCompat;
import unnamed.ZoomImageView;
import unnamed.FavoriteUtils;
import unnamed.Favorites;
import unnamed.FavoritesDatabase;
import unnamed.ImageItem;
import androidx.core.app.ActivityCompat;

public class ViewPagerActivity extends Activity implements View.OnClickListener {

	/**
	 * Replaced in onCreate by the list from the launching intent; page count and paths come from
	 * it.
	 */
	public ArrayList<ImageItem> imageItems= new ArrayList<ImageItem>();
	public FrameLayout editorLayout;
	public ImageLoader imageLoader;
	public ExtendedViewPager viewPager;
	public int currentPosition;
	public TextView noteText;
	public Button backButton;
	public DisplayMetrics displayMetrics;

	public int screenWidth, screenHeight;
	public Button saveButton, shareButton;
	public FavoritesDatabase favoriteManager;
	public ToggleButton favoriteButton;
	public DisplayImageOptions displayOptions;
	public File imageFile;
	public String folderName;
	
	public RelativeLayout mainLayout;
	/**
	 * Set by instantiateItem to the path of the page built last, which is not always the visible
	 * one, since ViewPager also builds neighbouring pages ahead.
	 */
	public String currentPath;
	public AdView adView;
	public ProgressDialog progressDialog;
	/**
	 * Filled by saveImage with the cropped, bordered snapshot and read by
	 * ShareImageTask.onPostExecute.
	 */
	public Bitmap bitmap;
	public DisplayImageOptions fullOptions;
	/**
	 * Holds the view of the page built last, not necessarily the one shown.
	 */
	public ZoomImageView photoView;

	/**
	 * Checking adds the current page's favorite and unchecking removes it. Calling setChecked from
	 * the adapter also fires this listener, but it only shows the stored state, so nothing changes.
	 */
	public class FavoriteCheckListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The path comes from the pager's current page, so the change applies to the picture
			// on screen.
			String fileName = imageItems.get(viewPager.getCurrentItem()).path;
			if (isChecked) {
				Favorites.addFavorite(ViewPagerActivity.this, fileName);
				Log.d("filepath","favorite image selected : "+fileName);
			} else if (favoriteManager.isFavorite(fileName)) {
				FavoriteUtils.toggleFavorite(ViewPagerActivity.this, fileName);
			}
		}
	}

	public class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageItems.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == arg1);
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {

			currentPath = imageItems.get(position).path;
			// Reads the favorite state of the visible page, not of the page being built;
			// setPrimaryItem sets it again whenever the visible page changes.
			final String ipath = imageItems.get(viewPager.getCurrentItem()).path;
			Log.d("eq", "ipath " + ipath);

			if (favoriteManager.isFavorite(ipath)) {
				favoriteButton.setChecked(true);
				Log.d("filepath", "btnFavorite.setChecked(true)");
			} else {
				favoriteButton.setChecked(false);
				Log.d("filepath", "btnFavorite.setChecked(false)");
			}

			// A new view is made on each page build; destroyItem takes it out of the container
			// when the pager drops that page.
			photoView = new ZoomImageView(container.getContext());

			Log.d("filepath", "fileNameArr item path= " + currentPath);
			// A directly decoded bitmap is set first; the loader call below then loads the same
			// path with displayOptions, which shows loading_circle while it works.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bit = BitmapFactory.decodeFile(currentPath, options);
			photoView.setImageBitmap(bit);

			imageLoader.displayImage(currentPath, photoView, displayOptions);

			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// Also runs when a swipe builds no new page, e.g. onto the last one.
			favoriteButton.setChecked(favoriteManager.isFavorite(imageItems.get(position).path));
		}
	}

	/**
	 * All its work happens on the UI thread: onPreExecute runs saveImage, doInBackground returns
	 * null, and onPostExecute publishes the bitmap field that saveImage filled.
	 */
	public class ShareImageTask extends AsyncTask<Void, Void, Bitmap> {
		@Override
		public void onPreExecute() {
			progressDialog = new ProgressDialog(ViewPagerActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
			// On the UI thread, as saveImage reads the view's drawing cache and shows a Toast.
			saveImage();
		}

		@Override
		public Bitmap doInBackground(Void... arg0) {
			return null;
		}

		@SuppressLint("WrongThread")
		@Override
		public void onPostExecute(Bitmap result) {

			Intent shareIntent = new Intent(Intent.ACTION_SEND);

			// Inserts a new PNG image row into external media; the returned URI is both where the
			// bitmap is written and what the share intent points to.
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, "title");
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			Uri uri = ViewPagerActivity.this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

			// A failure to open or write the stream is printed and passed over, so the chooser
			// still opens.
			try {
				OutputStream outstream = getContentResolver()
						.openOutputStream(uri);
				// saveImage has already cropped and bordered the bitmap.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
				outstream.close();
			} catch (Exception e) {
				System.err.println(e.toString());
			}

			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
			String sAux = "Hey,\ncheck out this cool rangoli app. Here you will find new & amazing ideas about diwali rangoli.\n";
			// The text carries a store link built from this app's package name.
			sAux = sAux
					+ "http://play.google.com/store/apps/details?id="
					+ ViewPagerActivity.this.getPackageName();
			shareIntent.putExtra(Intent.EXTRA_TEXT, sAux);
			shareIntent.setType("image/png");
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			// The dialog is dismissed only after the chooser has been started.
			startActivity(Intent.createChooser(shareIntent, "Share Image"));

			progressDialog.dismiss();
		}
	}

	/**
	 * Asks only when the write permission is missing; the answer arrives in
	 * onRequestPermissionsResult under request code 99.
	 */
	public final void requestStoragePermission() {
		int writeStoragePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		
		if ( writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
			String[] permissions = new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
			ActivityCompat.requestPermissions(this, permissions, 99);
		}
	}
	
	/**
	 * Same option sets and loader configuration as the grid screen. If the singleton is still
	 * configured from that screen, the library keeps that configuration and this init has no
	 * effect.
	 */
	public final void initDisplayOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true).cacheOnDisk(true);
		builder.imageScaleType(ImageScaleType.NONE);
		builder.showImageOnLoading(R.drawable.loading_circle);
		builder.bitmapConfig(Bitmap.Config.ARGB_4444);
		displayOptions = builder.build();

		builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true).cacheOnDisk(true);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.bitmapConfig(Bitmap.Config.ARGB_4444);
		fullOptions = builder.build();

		ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this);
		configBuilder.defaultDisplayImageOptions(fullOptions);
		configBuilder.memoryCache(new WeakMemoryCache());
		ImageLoader.getInstance().init(configBuilder.build());
	}

	/**
	 * The random name is one of 10000 values; one that an earlier save took is drawn again.
	 */
	public final void saveImage() {

		// The folder is named after the app and sits in the external storage root; mkdirs leaves
		// an existing folder as it is.
		File myDir = new File(Environment.getExternalStorageDirectory()
				.toString() + "/" + folderName);
		myDir.mkdirs();
		// e.g. if Image-42.png exists, another number is drawn.
		do
			imageFile = new File(myDir, "Image-" + new Random().nextInt(10000)
					+ ".png");
		while (imageFile.exists());

		try {
			// The snapshot covers the pager as drawn on screen, so it holds the current page's
			// visible region.
			viewPager.setDrawingCacheEnabled(true);
			bitmap = Bitmap.createBitmap(viewPager.getDrawingCache());
			bitmap = cropTransparentBorder(bitmap);
			// Crops to drawn content first, so the 6-pixel border lies against the picture rather
			// than around empty space.
			bitmap = addColoredBorder(bitmap, 6);
			FileOutputStream outFile = new FileOutputStream(imageFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outFile);

			// The Toast appears before the stream is flushed and closed.
			Toast.makeText(getApplicationContext(),
					"Image:saved in " + folderName + " Folder in sd card",
					Toast.LENGTH_LONG).show();
			outFile.flush();
			outFile.close();
			viewPager.setDrawingCacheEnabled(false);

			// On KitKat and later only the new file is scanned; older releases get a media-mounted
			// broadcast for the whole external storage root.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Intent media_scan_intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				media_scan_intent.setData(Uri.fromFile(imageFile));
				sendBroadcast(media_scan_intent);
			} else {
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
						.parse("file://"
								+ Environment.getExternalStorageDirectory())));
			}

		} catch (Exception e) {
			// Exceptions are printed and not rethrown, so onClick and ShareImageTask carry on.
			e.printStackTrace();
		}

	}

	/**
	 * Finds the first and last columns and rows that contain any non-zero pixel. Width is right
	 * minus left plus one, so the last opaque column and row are kept; e.g. opaque columns 2 to 7
	 * give width 6, starting at 2.
	 */
	public static Bitmap cropTransparentBorder(Bitmap source) {
		int height = source.getHeight();
		int width = source.getWidth();
		// In each scan below, -1 stands for "no non-empty line found yet"
		int left = -1;
		// A fully transparent image keeps every edge at -1, and createBitmap then throws on the
		// negative start.
		for (int x = 0; x < width && left == -1; x++) {
			for (int y = 0; y < height; y++) {
				// A pixel counts as content when its ARGB value is non-zero; only fully
				// transparent black reads as empty.
				if (source.getPixel(x, y) != 0) {
					left = x;
					break;
				}
			}
		}
		int right = -1;
		for (int x = width - 1; x >= 0 && right == -1; x--) {
			for (int y = 0; y < height; y++) {
				if (source.getPixel(x, y) != 0) {
					right = x;
					break;
				}
			}
		}
		int top = -1;
		// Rows are scanned the same way, top down and then bottom up.
		for (int y = 0; y < height && top == -1; y++) {
			for (int x = 0; x < width; x++) {
				if (source.getPixel(x, y) != 0) {
					top = y;
					break;
				}
			}
		}
		int bottom = -1;
		for (int y = height - 1; y >= 0 && bottom == -1; y--) {
			for (int x = 0; x < width; x++) {
				if (source.getPixel(x, y) != 0) {
					bottom = y;
					break;
				}
			}
		}

		// Example: content in rows 3 to 9 gives top 3 and height 7.
		return Bitmap.createBitmap(source, left, top, right - left + 1, bottom
				- top + 1);
	}

	/**
	 * Makes a bitmap larger by m on every side, fills it with one colour and draws the source at
	 * (m, m); e.g. 300 by 200 with m = 6 gives 312 by 212.
	 */
	public final Bitmap addColoredBorder(Bitmap source, int m) {
		Bitmap dstBmp = Bitmap.createBitmap(source.getWidth() + m * 2,
				source.getHeight() + m * 2, source.getConfig());

		Canvas cv = new Canvas(dstBmp);
		cv.drawColor(Color.parseColor("#6ceaf9"));
		cv.drawBitmap(source, m, m, null);

		return dstBmp;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The grid screen's onActivityResult receives RESULT_CANCELED with an empty intent and
		// only calls through.
		Intent resultIntent = new Intent();
		setResult(RESULT_CANCELED, resultIntent);
		finish();
		overridePendingTransition(0, R.anim.dialog_close);
	}

	@Override
	public void onClick(View v) {

		// Clicks from mainLayout, whose id has no case here, do nothing.
		switch (v.getId()) {
		case R.id.main_mask_back:
			onBackPressed();
			break;
		case R.id.btn_save:
			saveImage();
			break;
		case R.id.btn_share:
			// A new task on each tap, since an AsyncTask instance can run only once.
			new ShareImageTask().execute();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		initDisplayOptions();
		imageLoader = ImageLoader.getInstance();
		// The list comes as the Serializable extra listPath and the start index as id, both put
		// there by the grid screen.
		imageItems = (ArrayList<ImageItem>) getIntent()
				.getSerializableExtra("listPath");
		displayMetrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		editorLayout = findViewById(R.id.flEditor);
		ViewGroup.LayoutParams params = editorLayout.getLayoutParams();
		params.height = screenWidth;
		params.width = screenHeight;

		folderName = this.getResources().getString(R.string.app_name);

		noteText = findViewById(R.id.txt_note);
		mainLayout = findViewById(R.id.ViewpagerMain);
		mainLayout.setOnClickListener(this);

		Animation animation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.open_menu);
		noteText.setAnimation(animation);
		viewPager = findViewById(R.id.view_pager);
		backButton = findViewById(R.id.main_mask_back);
		backButton.setOnClickListener(this);
		currentPosition = this.getIntent().getExtras().getInt("id");
		Log.d("filepath", "ViewPager CurrentItem id: " + currentPosition);

		// Pages read favoriteManager and favoriteButton, which are assigned further down;
		// ViewPager builds its pages on its first layout after onCreate returns, and
		// setCurrentItem before that layout only records the start page.
		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setPageMargin(10);
		viewPager.setCurrentItem(currentPosition);

		saveButton = findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);
		shareButton = findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);
		
		favoriteManager = new FavoritesDatabase(this);
		
		favoriteButton = findViewById(R.id.btn_fevorite);
		favoriteButton.setOnCheckedChangeListener(new FavoriteCheckListener());
		requestStoragePermission();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request code 99 matches the one used in requestStoragePermission.
		if (requestCode == 99 && grantResults.length > 0) {
			int result = grantResults[0];
		}
	}
	
}
