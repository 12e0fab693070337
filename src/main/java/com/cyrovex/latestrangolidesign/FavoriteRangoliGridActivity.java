/*
 * Shows the saved favourite rangoli paths in a grid of cells a third of the screen wide, and opens
 * the tapped one in FavoriteViewPagerActivity. The path list and the adapter are static so that
 * the pager activity can redraw this grid while it is open, and the adapter always reads the
 * static list rather than its constructor argument. onCreate loads the favourites once, binds the
 * adapter, then sets up the shared ImageLoader; cells are only built at layout after onCreate
 * returns, so the loader is ready for getView. Request code 7 ties the item click to the refresh
 * in onActivityResult.
 */
package com.cyrovex.latestrangolidesign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

import unnamed.FavoriteUtils;

public class FavoriteRangoliGridActivity extends Activity {

	/**
	 * onCreate first stores the full screen size here, then the GridAdapter constructor overwrites
	 * both with the cell size that getView uses.
	 */
	public int screenWidth, screenHeight;
	/**
	 * Static so that FavoriteViewPagerActivity's favourite toggle can call refresh on it; it
	 * refers to the adapter made by the most recent onCreate.
	 */
	public static GridAdapter adapter;
	public DisplayMetrics metrics;
	/**
	 * Read by the adapter's getCount and getView; it is loaded from FavoriteUtils in onCreate and
	 * is not reassigned anywhere else in this class.
	 */
	public static ArrayList<String> rangoliPaths;

	/**
	 * Set by each getView call, so it holds the path of the last cell drawn, not of a tapped one.
	 */
	public String currentPath;

	public ImageLoader imageLoader;

	/********** Admob ************/
	public AdView adView;
	public InterstitialAd interstitialAd;

	/**
	 * This sets up the shared ImageLoader singleton, so it must run before any grid cell calls
	 * displayImage.
	 */
	public final void initImageLoader() {
		ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(
				getApplicationContext());
		configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());

		DisplayImageOptions.Builder dob = new DisplayImageOptions.Builder();
		dob.cacheInMemory(true);
		dob.cacheOnDisk(true);
		dob.bitmapConfig(Bitmap.Config.RGB_565);
		dob.displayer(new FadeInBitmapDisplayer(400));

		configBuilder.defaultDisplayImageOptions(dob.build());
		ImageLoaderConfiguration config = configBuilder.build();
		// The loader is a process-wide instance; a later init, such as the pager activity's
		// initImageOptions, is ignored while this configuration stands.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 7 is the request code used when the favorite pager is opened
		if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case 7:
					// refresh only notifies the grid, so it redraws from rangoliPaths as it
					// stands.
					adapter.refresh(rangoliPaths);
					break;
				}
		}

		else if (resultCode == RESULT_CANCELED) {
			switch (requestCode) {
			case 7:
				adapter.refresh(rangoliPaths);
				break;
			}
		}

	}

	@Override
	public void onBackPressed()
	{
		
		// The interstitial shows only if its load from onCreate has finished; the activity then
		// finishes and MainActivity starts with the clear-top and clear-task flags.
		if (interstitialAd.isLoaded()) 
			interstitialAd.show();
		
		super.onBackPressed();
		Intent i = new Intent(FavoriteRangoliGridActivity.this,MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		
	}
	
	
	


	public class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			 // Takes the same path as the system back key, interstitial included.
			 onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actiity_favorite_grid);

		/********** Admob ************/

		adView = findViewById(R.id.adView);
		 AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);
		
		/********************** Interstitial Ad ***********************/	
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.ent));
		AdRequest adRequest = new AdRequest.Builder().build();
		

		interstitialAd.loadAd(adRequest);
		
		getWindowManager().getDefaultDisplay();
		// Cleared again in onStop and onDestroy.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		rangoliPaths = FavoriteUtils
				.loadFavorites(FavoriteRangoliGridActivity.this);
		GridView gridView = findViewById(R.id.gridView1);

		adapter = new GridAdapter(FavoriteRangoliGridActivity.this,
				rangoliPaths);

		gridView.setAdapter(adapter);
		adapter.refresh(rangoliPaths);

		initImageLoader();

		gridView.setOnItemClickListener(new ItemClickListener());

		Button back = findViewById(R.id.main_mask_back);

		back.setOnClickListener(new BackClickListener());
	}

	public class GridAdapter extends BaseAdapter {
		public Activity activity;
		public LayoutInflater inflater = null;
		public DisplayImageOptions displayOptions;

		public GridAdapter(Activity activity, ArrayList<String> paths) {
			this.activity = activity;
			inflater = LayoutInflater.from(activity);
			inflater = activity.getLayoutInflater();

			// Cell size: on a screen 1080 pixels wide each cell is 1080 / 3 = 360 wide and 360 +
			// 13 = 373 high.
			screenWidth = activity.getResources().getDisplayMetrics().widthPixels / 3;
			screenHeight = screenWidth + 13;
		}

		/**
		 * Redraws all cells; getCount and getView reread the static rangoliPaths after the notify.
		 */
		public void refresh(ArrayList<String> paths) {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return rangoliPaths.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the path.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final View view;
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflated with no parent, so the cell size is set explicitly on the next line.
				view = inflater.inflate(R.layout.sub_rangoli_img_raw, null);
				view.setLayoutParams(new AbsListView.LayoutParams(screenWidth,
						screenHeight));

				holder.image = view.findViewById(R.id.ivpip_tiny);
				view.setTag(holder);

			} else {
				view = convertView;
				// A recycled cell carries its ViewHolder in its tag, set when it was first
				// inflated.
				holder = (ViewHolder) convertView.getTag();
			}
			// Per-cell options: the select_box drawable stands in when loading fails or the path
			// is empty, and the image is scaled exactly to the cell after a 100 ms delay.
			DisplayImageOptions.Builder dob = new DisplayImageOptions.Builder();
			dob.showImageOnFail(R.drawable.select_box);
			dob.showImageForEmptyUri(R.drawable.select_box);
			dob.cacheInMemory(true);
			dob.cacheOnDisk(true);
			dob.imageScaleType(ImageScaleType.EXACTLY);
			dob.bitmapConfig(Bitmap.Config.ARGB_8888);
			dob.delayBeforeLoading(100);
			dob.displayer(new SimpleBitmapDisplayer());

			displayOptions = dob.build();

			currentPath = rangoliPaths.get(position);
			// These options replace the loader defaults from initImageLoader for grid cells.
			imageLoader.displayImage(currentPath, holder.image, displayOptions);
			return view;
		}

		public class ViewHolder {
			public ImageView image;
		}

	}

	public class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> av, View view, int position,
				long id) {
			Intent i = new Intent(getApplicationContext(),
					FavoriteViewPagerActivity.class);
			// FavoriteViewPagerActivity reads these extras as its start page and its page list.
			i.putExtra("id", position);
			i.putExtra("thumb_clk", rangoliPaths);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// Code 7 makes onActivityResult refresh the grid when the pager returns.
			startActivityForResult(i, 7);
			overridePendingTransition(0, R.anim.dialog_open);
			
			
			// The interstitial, if loaded, appears after the pager has been started.
			if (interstitialAd.isLoaded()) 
				interstitialAd.show();
			
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {

		System.gc();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (imageLoader != null) {
			// The loader is process-wide, so this also drops the images cached for the pager
			// activity.
			imageLoader.clearMemoryCache();
			imageLoader.clearDiskCache();

		}

		super.onDestroy();
	}

	@Override
	public void onStop() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

}
