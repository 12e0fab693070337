/*
 * Launch screen that sends its two buttons to the designs grid or the favourites grid, sharing one
 * click listener that tells them apart by view id.
 */
package com.cyrovex.latestrangolidesign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher: one button opens the designs grid, the other the favourites grid.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.btn_designs).setOnClickListener(this);
		findViewById(R.id.btn_favorites).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_designs) {
			startActivity(new Intent(this, RangoliGridActivity.class));
		} else {
			startActivity(new Intent(this, FavoriteRangoliGridActivity.class));
		}
	}
}
