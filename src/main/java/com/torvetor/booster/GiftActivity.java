/*
 * The ad SDK fills the image view and starts a scale animation on it, and a tap opens whatever
 * link the SDK left on that view as a view intent.
 */
package com.torvetor.booster;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.home.sdk.ad.Home;

/**
 * Shows the app that the ad SDK promotes; a tap opens its link.
 */
public class GiftActivity extends Activity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift);
		ImageView appImage = findViewById(R.id.giftapp);
		// The activity itself handles the tap, in onClick below.
		appImage.setOnClickListener(this);
		new Home().getImageData(getApplicationContext(), appImage,
				AnimationUtils.loadAnimation(this, R.anim.scale));
	}

	@Override
	public void onClick(View view)
	{
		// The ad SDK leaves the link in the image's content description.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) view.getContentDescription())));
	}
}
