/*
 * A TextView that reads a fontName attribute from its layout XML, loads that typeface from the
 * assets fonts folder, then forces bold and an 18 sp text size.
 */
package com.cyrovex.latestrangolidesign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class MyTextViewStyle extends TextView
{
	/**
	 * It holds one attribute, so that attribute sits at index 0 in the TypedArray.
	 */
	public static final int[] ATTRS = new int[] { R.attr.fontName };

	public MyTextViewStyle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyFontAttributes(attrs);
	}

	@SuppressLint("DefaultLocale")
	public final void applyFontAttributes(AttributeSet attrs)
	{
		// With no attributes nothing here runs, so neither bold nor the fixed size is applied.
		if (attrs != null)
		{
			TypedArray a = getContext().obtainStyledAttributes(attrs, ATTRS);
			String fontName = a.getString(0);

			if (fontName != null)
			{
				AssetManager assets = getContext().getAssets();
				Typeface font = Typeface.createFromAsset(assets, "fonts/" + fontName);
				setTypeface(font);
			}
			// The face set above (or the default one) is kept, in bold.
			setTypeface(getTypeface(), Typeface.BOLD);
			
			// Set after the super constructor, so it overrides any textSize given in the XML.
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);

			a.recycle();
		}
	}
}
