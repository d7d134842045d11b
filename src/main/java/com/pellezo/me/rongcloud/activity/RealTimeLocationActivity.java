/*
 * An activity that only shows the activity_real_time_location layout and has no other logic.
 */
package com.pellezo.me.rongcloud.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pellezo.me.R;

public class RealTimeLocationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_real_time_location);
	}
}
