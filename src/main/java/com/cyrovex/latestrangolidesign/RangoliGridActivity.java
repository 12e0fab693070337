/*
 * Shows every image in the asset subfolders of i_rangoli as a grid of square tiles and opens the
 * tapped one in ViewPagerActivity. onCreate lists the folders, configures the shared ImageLoader
 * singleton, makes the adapter and starts LoadImagesTask. That task's background step fills
 * imageItems through collectImagePaths and listAssets, and its onPostExecute then attaches the
 * adapter, so the grid reads the list only once it is complete. An interstitial ad is loaded at
 * start and shown, when ready, on a tile tap or on leaving the screen.
 */
package com.cyrovex.latestrangolidesign;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.ImageItem;

public class RangoliGridActivity extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * Filled on the background thread, then read by the adapter and passed whole to
	 * ViewPagerActivity; grid positions are indexes into it.
	 */
	public ArrayList<ImageItem> imageItems = new ArrayList<>();
	/**
	 * Each onCreate makes a fresh adapter before loadImages runs.
	 */
	public GridImageAdapter adapter;
	/**
	 * Reassigned for each folder in collectImagePaths, so afterwards it holds only the last
	 * folder's listing.
	 */
	public String[] folderFiles;
	public GridView gridView;
	public ImageLoader imageLoader;
	public DisplayImageOptions displayOptions;
	public DisplayImageOptions fullOptions;
	public Button backButton;

	/**
	 * Subfolder names of i_rangoli, set in onCreate before the loading task starts.
	 */
	public String[] rangoliFolders;

	public InterstitialAd interstitialAd;
	public LoadImagesTask loadImagesTask;

	/**
	 * Runs collectImagePaths off the UI thread behind a modal, non-cancelable dialog.
	 */
	public class LoadImagesTask extends AsyncTask<Void, Void, Void> {

		public ProgressDialog progressDialog;

		@Override
		public Void doInBackground(Void... arg0) {
			collectImagePaths();
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			gridView.setAdapter(adapter);
			progressDialog.dismiss();
		}

		@Override
		public void onPreExecute() {
			progressDialog = new ProgressDialog(RangoliGridActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	public class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			RangoliGridActivity.this.onBackPressed();
		}
	}

	/**
	 * Serves imageItems as square tiles whose side is a third of the screen width, each picture
	 * loaded through the shared ImageLoader.
	 */
	public class GridImageAdapter extends BaseAdapter {

		public Activity activity;
		public int tileWidth;
		public int tileHeight;
		public LayoutInflater inflater = null;

		public GridImageAdapter(Activity a) {
			activity = a;
			inflater = LayoutInflater.from(activity);
			inflater = activity.getLayoutInflater();

			// Integer division in pixels: a 1080-pixel-wide screen gives 360 by 360 tiles, and
			// 1081 also gives 360.
			tileWidth = tileHeight = activity.getResources()
					.getDisplayMetrics().widthPixels / 3;
		}

		@Override
		public int getCount() {
			return imageItems.size();
		}

		@Override
		public Object getItem(int position) {
			return imageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			// A new tile gets fixed tile-size layout params and a holder caching its ImageView; a
			// recycled tile takes both back from its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.sub_rangoli_img_raw, null);
				view.setLayoutParams(new AbsListView.LayoutParams(tileWidth,
						tileHeight));

				holder.imageView = view.findViewById(R.id.ivpip_tiny);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			// Runs on every bind, so a recycled tile gets the image of its new position;
			// displayOptions shows loading_circle until the picture arrives.
			imageLoader.displayImage(
					imageItems.get(position).path, holder.imageView,
					displayOptions);

			return view;
		}

		public class ViewHolder {
			public ImageView imageView;
		}
	}

	public final void loadImages() {
		loadImagesTask = new LoadImagesTask();
		loadImagesTask.execute();
	}
	
	/**
	 * Rewrites the folder's entries in place as paths from the assets root, e.g. path i_rangoli/x
	 * with entry a.png gives i_rangoli/x/a.png.
	 */
	public final String[] listAssets(String path) {
		String[] files = null;
		try {
			files = getAssets().list(path);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		for (int j = 0; j < files.length; j++) {
			files[j] = path + "/" + files[j];
		}
		return files;
	}

	public void collectImagePaths() {
		for (String folder : rangoliFolders) {
			folderFiles = listAssets("i_rangoli/" + folder);
			for (String path : folderFiles) {
				imageItems.add(new ImageItem("assets://" + path, false));
			}
		}
	}

	/**
	 * Builds displayOptions for grid tiles, unscaled with a loading drawable, and fullOptions,
	 * scaled exactly and set as the loader's default. Both cache in memory and on disk with
	 * ARGB_4444 bitmaps at two bytes per pixel. The memory cache holds weak references, so cached
	 * bitmaps can be reclaimed.
	 */
	public final void initImageLoader() {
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * After super.onBackPressed, the interstitial is shown if it has loaded, and the exit plays
	 * dialog_close with no enter animation.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		this.finish();
		overridePendingTransition(0, R.anim.dialog_close);
		System.gc();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen stays on; the flag is cleared again in onStop and onDestroy.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_rangoli_grid);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(this.getString(R.string.ent));

		interstitialAd.loadAd(new AdRequest.Builder().build());

		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest1);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		try {
			rangoliFolders = this.getAssets().list("i_rangoli");
		} catch (IOException e) {

		}

		// Has to run before the adapter binds any tile, since tiles use the displayOptions set
		// here.
		initImageLoader();
		imageLoader = ImageLoader.getInstance();

		gridView = findViewById(R.id.gridView1);
		adapter = new GridImageAdapter(RangoliGridActivity.this);
		loadImages();
		gridView.setOnItemClickListener(this);

		backButton = findViewById(R.id.main_mask_back);
		backButton.setOnClickListener(new BackClickListener());
	}

	@Override
	public void onDestroy() {
		System.gc();
		// A task still loading dismisses it again later, which does nothing then.
		loadImagesTask.progressDialog.dismiss();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// destroy clears the shared loader's configuration, so a later onCreate can initialize it
		// again.
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
			imageLoader.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Sends the whole list as a Serializable extra with the tapped index as id, which
	 * ViewPagerActivity reads back. Request code 111 comes back to onActivityResult, which only
	 * calls through.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		Intent myIntent = new Intent(getApplicationContext(),
				ViewPagerActivity.class);
		myIntent.putExtra("listPath", imageItems);
		myIntent.putExtra("id", position);
		startActivityForResult(myIntent, 111);

		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}
}
