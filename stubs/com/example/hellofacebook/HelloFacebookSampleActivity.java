// Stand-in for the Facebook share screen, a sign-in service that is not rebuilt here: it says
// that sharing to Facebook is not available.
package com.example.hellofacebook;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class HelloFacebookSampleActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Sharing to Facebook is not available.");
		setContentView(text);
	}
}
