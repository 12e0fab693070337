/*
 * A ViewPager whose swipe check asks a ZoomImageView page first, so the image can take horizontal
 * drags before the pager turns the page.
 */
package com.cyrovex.latestrangolidesign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import unnamed.ZoomImageView;

public class ExtendedViewPager extends ViewPager {
	
	public ExtendedViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	
	
	@Override
	public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// a zoomed image consumes horizontal drags itself until it reaches its edge
		if(v instanceof ZoomImageView)
		{
			// The drag delta is negated just as ViewPager's own check negates it for plain views,
			// and a true result stops the page change.
			return ((ZoomImageView) v).canScrollHorizontallyBy(-dx);
		}
		else{
			// super walks child views through this same method, so a ZoomImageView nested inside a
			// page is still caught above.
			return super.canScroll(v, checkV, dx, x, y);
		}
	}
}
