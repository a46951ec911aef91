// Stand-in for Google's banner ad view, an ad service that is not rebuilt here: it takes the
// request and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Keeps the request as the view's tag; no ad is fetched. */
	public void loadAd(AdRequest request)
	{
		// This overwrites any tag set earlier, which the library's loadAd leaves untouched.
		setTag(request);
	}
}
