// Stand-in for a cross-promotion ad SDK, an ad service that is not rebuilt here: it fetches
// nothing and serves one house ad, this app's own store page.
package com.home.sdk.ad;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.util.Timer;

public class Home
{
	/** Rotates the ads where there are several; the one house ad needs none. */
	public static Timer timer;
	public static int i;
	/** How many ads were served. */
	public static int size;

	/** Shows the house ad in the image, its link in the image's content description. */
	public void getImageData(Context context, ImageView image, Animation animation)
	{
		size = 1;
		image.setContentDescription("https://play.google.com/store/apps/details?id=" + context.getPackageName());
		image.startAnimation(animation);
	}
}
