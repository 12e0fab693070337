/*
 * Shows the list of favourite paths passed by the grid as swipeable, zoomable pages, starting at
 * the tapped position. Pages load through the process-wide ImageLoader. instantiateItem and
 * setPrimaryItem keep the favourite toggle in step with the stored state, and
 * FavoriteCheckListener turns a user change into a FavoriteUtils toggle plus a refresh of the
 * grid's static adapter. Saving snapshots the pager's drawing cache, crops it to its non-zero
 * pixels, adds a coloured border and writes a PNG under external storage. Sharing runs that same
 * save, then writes the resulting bitmap to a new MediaStore image and opens a chooser.
 */
package com.cyrovex.latestrangolidesign;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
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
import unnamed.FavoriteStore;
import unnamed.FavoriteUtils;
import unnamed.ZoomImageView;

public class FavoriteViewPagerActivity extends Activity implements
		View.OnClickListener {

	public DisplayMetrics metrics;
	public AdView adView;
	public int startPosition;
	/**
	 * Holds the page built last; the pager also builds neighbouring pages, so this need not be the
	 * visible one.
	 */
	public ZoomImageView pageView;
	public ImageLoader imageLoader;
	public String currentPath;
	public DisplayImageOptions displayOptions;
	/**
	 * Replaced in onCreate by the list from the thumb_clk extra.
	 */
	public ArrayList<String> thumbclick = new ArrayList<String>();
	public ExtendedViewPager viewPager;
	public ToggleButton favorite_toggle;
	public FavoriteStore favoriteStore;

	/**
	 * Set by saveImage and read by ShareTask.onPostExecute.
	 */
	public Bitmap bmp;

	public int screenWidth, screenHeight;

	/**
	 * The app name, used as the folder under external storage.
	 */
	public String folderName;
	public File file;
	public Button saveButton;
	public Button shareImg;
	public Button btn_Back;
	public TextView txt_note;
	public DisplayImageOptions options;
	public ProgressDialog pd;
	public RelativeLayout rlmain;

	public FrameLayout flEditor;

	/**
	 * Crops away the outer rows and columns whose pixels all equal 0 as ARGB ints; a pixel with
	 * zero alpha but colour bits still counts as content. Each bound stays -1 until a match, so an
	 * all-zero bitmap gives a negative x and createBitmap throws, which saveImage's catch takes.
	 */
	public static Bitmap cropBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int top = -1;
		int down = -1;
		
		int right = -1;
		int left = -1;

		// Columns are scanned from the left, and the outer test stops at the first column holding
		// a non-zero pixel.
		for (int i = 0; i < width && left == -1; i++) {
			for (int j = 0; j < height; j++)
				if (bitmap.getPixel(i, j) != 0) {
					left = i;
					break;
				}
		}

		for (int i = width - 1; i >= 0 && right == -1; i--) { // /right
			for (int j = 0; j < height; j++)
				if (bitmap.getPixel(i, j) != 0) {
					right = i;
					break;
				}
		}

		for (int i = 0; i < height && top == -1; i++) { // /top
			for (int j = 0; j < width; j++)
				if (bitmap.getPixel(j, i) != 0) {
					top = i;
					break;
				}
		}

		// The row scans swap getPixel's arguments, x=j and y=i, to walk rows instead of columns.
		for (int i = height - 1; i >= 0 && down == -1; i--) { // /down
			for (int j = 0; j < width; j++)
				if (bitmap.getPixel(j, i) != 0) {
					down = i;
					break;
				}
		}

		// The width is right - left + 1, which keeps the rightmost opaque column. For example,
		// with left=2 and right=9 the width is 8.
		bitmap = Bitmap.createBitmap(bitmap, left, top, right - left + 1, down
				- top + 1);

		return bitmap;
	}

	/**
	 * Returns a new bitmap larger by borderWidth on every side, filled with one fixed colour and
	 * with the source drawn at the inset; a 300x200 image with width 6 becomes 312x212.
	 */
	public final Bitmap addBorder(Bitmap resource, int borderWidth) {
		Bitmap dest = Bitmap.createBitmap(resource.getWidth() + borderWidth * 2,
				resource.getHeight() + borderWidth * 2, resource.getConfig());
		Canvas canvas = new Canvas(dest);
		canvas.drawColor(Color.parseColor("#6ceaf9"));
		canvas.drawBitmap(resource, borderWidth, borderWidth, null);
		return dest;
	}

	/**
	 * displayOptions is used for pages: it shows a loading drawable and keeps the image at full
	 * size, with no scaling, for zooming, while options, scaled exactly, only becomes the loader
	 * default.
	 */
	public final void initImageOptions() {
		DisplayImageOptions.Builder dob = new DisplayImageOptions.Builder();
		dob.resetViewBeforeLoading(true);
		dob.imageScaleType(ImageScaleType.NONE);
		dob.showImageOnLoading(R.drawable.loading_circle);
		dob.bitmapConfig(Bitmap.Config.ARGB_4444);
		displayOptions = dob.build();

		DisplayImageOptions.Builder dob1 = new DisplayImageOptions.Builder();
		dob1.resetViewBeforeLoading(true);
		dob1.imageScaleType(ImageScaleType.EXACTLY);
		dob1.bitmapConfig(Bitmap.Config.ARGB_4444);

		options = dob1.build();

		ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this);
		configBuilder.defaultDisplayImageOptions(options);
		configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// The shared loader takes this configuration only if nothing initialised it before, e.g.
		// the favourites grid; otherwise this init is ignored.
		ImageLoader.getInstance().init(configBuilder.build());
	}

	public final void saveImage() {
		// create the file
		File galary = new File(
				Environment.getExternalStorageDirectory().toString() + "/"
						+ folderName);
		galary.mkdirs();
		Random r = new Random();
		// The name is random in the range 0 to 9999; one that an older file took is drawn again.
		do {
			int random = r.nextInt(10000);

			file = new File(galary, "Image-" + random + ".png");
		} while (file.exists());

		// saving the image
		try {
			// The drawing cache holds what the pager shows right now, so the saved image is the
			// current page as it appears on screen.
			viewPager.setDrawingCacheEnabled(true);
			bmp = Bitmap.createBitmap(viewPager.getDrawingCache());

			// Cropping comes first so the 6-pixel border surrounds the content rather than the
			// page's empty area.
			bmp = cropBitmap(bmp);
			bmp = addBorder(bmp, 6);
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			// The Toast appears before the stream is flushed and closed.
			Toast.makeText(getApplicationContext(),
					"Image:" + "saved in " + folderName + " Folder in sd card",
					Toast.LENGTH_LONG).show();
			out.flush();
			out.close();
			viewPager.setDrawingCacheEnabled(false);

			// From KitKat on, the single file is scanned; earlier versions get a media-mounted
			// broadcast for the whole storage root.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Intent n = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(file);
				n.setData(contentUri);
				sendBroadcast(n);

			} else {
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
						.parse("file://" + Environment.getExternalStorageDirectory())));
			}

		} catch (Exception e) {
			// Any failure, such as cropping an all-zero capture, is only printed, and bmp keeps
			// its last successful assignment.
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		Intent i = new Intent(FavoriteViewPagerActivity.this,
				FavoriteRangoliGridActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		// RESULT_CANCELED reaches the grid's onActivityResult, which refreshes for request 7 just
		// as it does for RESULT_OK.
		setResult(RESULT_CANCELED, i);
		finish();
		overridePendingTransition(0, R.anim.dialog_close);
	}

	/**
	 * Pages are ZoomImageViews created for each path in thumbclick and removed again in
	 * destroyItem.
	 */
	public class PageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return thumbclick.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public View instantiateItem(final ViewGroup container, final int position) {
			currentPath = thumbclick.get(position);
			Log.d("filepath", "favorite in viewpager: " + currentPath);
			/********** fevorite ************/

			String ipath = thumbclick.get(viewPager.getCurrentItem());
			Log.d("eq", "ipath " + ipath);
			
			if (favoriteStore.contains(ipath)) {
				favorite_toggle.setChecked(false);
				Log.d("filepath", "Fav Viewpager Act ****.setChecked(false)");
			} else {
				favorite_toggle.setChecked(true);
				Log.d("filepath", "Fav Viewpager Act ****.setChecked(true)");
			}

			pageView = new ZoomImageView(container.getContext());
			// Loads asynchronously with displayOptions, showing the loading drawable until the
			// image arrives.
			imageLoader.displayImage(currentPath, pageView, displayOptions);

			container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return pageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Pages are always rebuilt
			return POSITION_NONE;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// Also runs when a swipe builds no new page; the toggle stays inverted.
			favorite_toggle.setChecked(!favoriteStore.contains(thumbclick.get(position)));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favoriteviewpager);

		/********** Admob ************/

		adView = findViewById(R.id.adView);
		 AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);

		/********** Admob ************/

		initImageOptions();
		// initImageOptions above must run before any page loads, since pages use displayOptions.
		imageLoader = ImageLoader.getInstance();
		Intent in = getIntent();
		// Assigned before the adapter is set, because getCount and every page read it.
		thumbclick = in.getStringArrayListExtra("thumb_clk");
		favoriteStore = new FavoriteStore(this);
		Log.d("filepath", "thumbclick in_pager:" + thumbclick);

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		flEditor = findViewById(R.id.flEditor);
		ViewGroup.LayoutParams params = flEditor.getLayoutParams();
		params.height = screenWidth; // this is in pixels
		params.width = screenHeight; // this is in pixels

		folderName = getResources().getString(R.string.app_name);

		txt_note = findViewById(R.id.txt_note);
		rlmain = findViewById(R.id.ViewpagerMain);
		rlmain.setOnClickListener(this);

		Animation menuEntry = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.open_menu);
		txt_note.setAnimation(menuEntry);

		viewPager = findViewById(R.id.view_pager);
		btn_Back = findViewById(R.id.main_mask_back);
		btn_Back.setOnClickListener(this);

		// The grid's tapped position; setCurrentItem below opens the pager there.
		startPosition = getIntent().getExtras().getInt("id");
		// Pages are built at the pager's first layout, after onCreate returns, so favoriteStore
		// and favorite_toggle are set before instantiateItem reads them.
		viewPager.setAdapter(new PageAdapter());
		viewPager.setPageMargin(10);
		viewPager.setCurrentItem(startPosition);

		saveButton = findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);

		shareImg = findViewById(R.id.btn_share);
		shareImg.setOnClickListener(this);

		favorite_toggle = findViewById(R.id.btn_fevorite);
		// Attached after the pager is set up; the setChecked calls that only show the stored state
		// also fire this listener, which ignores them.
		favorite_toggle
				.setOnCheckedChangeListener(new FavoriteCheckListener());
	}

	/**
	 * doInBackground returns nothing: the save runs on the main thread in onPreExecute, and the
	 * MediaStore write and the chooser run in onPostExecute.
	 */
	public class ShareTask extends AsyncTask<Void, Void, Bitmap> {
		public ShareTask() {
		}

		@Override
		public Bitmap doInBackground(Void... args) {
			return null;
		}

		@Override
		public void onPostExecute(Bitmap result) {
			Intent share = new Intent(Intent.ACTION_SEND);

			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, "title");
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

			// Creates a new row in the shared image collection on each share; insert returns its
			// Uri, or null if it fails, in which case openOutputStream throws and the catch prints
			// it.
			Uri uri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Log.w("my", "url:-" + uri);
			OutputStream outstream;
			try {
				outstream = getContentResolver().openOutputStream(uri);
				// The bitmap in bmp was already cropped and bordered during the save.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, outstream);

				outstream.close();
			} catch (Exception e) {
				System.err.println(e.toString());
			}
			share.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
			share.putExtra(
					Intent.EXTRA_TEXT,
					"Hey,"
							+ "\ncheck out this cool rangoli app. "
							+ "Here you will find new & amazing ideas about diwali rangoli."
							+ "\n"
							+ "http://play.google.com/store/apps/details?id="
							+ getPackageName());
			// The chooser gets the text, with a store link built from the package name, and the
			// image Uri as its stream.
			share.setType("image/*");
			share.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(share, "Share Image"));
			// The dialog opened in onPreExecute is dismissed only after the chooser has been
			// started.
			pd.dismiss();
		}

		@Override
		public void onPreExecute() {

			pd = new ProgressDialog(FavoriteViewPagerActivity.this);
			pd.setMessage("Loading...");
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(false);

			pd.show();
			// On the main thread, as it reads the pager's drawing cache and shows a Toast; it
			// fills bmp, which onPostExecute reads.
			saveImage();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_mask_back:
			onBackPressed();
			break;
		case R.id.btn_share:
			// Sharing saves as well, since ShareTask calls saveImage before it writes bmp.
			new ShareTask().execute();
			break;
		case R.id.btn_save:
			saveImage();
			break;

		default:
			break;
		}
	}

	public class FavoriteCheckListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The toggle is inverted: checking removes the current page's favorite and unchecking
			// adds it back, and then the grid is refreshed. A setChecked that only shows the stored
			// state changes nothing.
			String path = thumbclick.get(viewPager.getCurrentItem());
			if (isChecked == favoriteStore.contains(path)) {
				FavoriteUtils.toggleFavorite(
						getApplicationContext(), path);
				Log.d("filepath", path);
				favoriteStore.reload();

				// Redraws the grid through its static adapter, and RESULT_OK tells it the
				// favourites changed.
				FavoriteRangoliGridActivity.adapter.refresh(thumbclick);
				setResult(RESULT_OK);
			}
			FavoriteUtils.loadFavorites(FavoriteViewPagerActivity.this);
		}
	}

}
