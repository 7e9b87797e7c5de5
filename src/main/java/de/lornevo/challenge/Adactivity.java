/*
 * Stand-in for the ad network's full-screen ad, which is not rebuilt here: it shows a plain
 * placeholder and a close button that finishes it.
 */
package de.lornevo.challenge;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The activity is its own click listener: onCreate wires button_close to onClick, whose only
 * action is finish, so the screen offers nothing but closing.
 */
public class Adactivity extends AppCompatActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		findViewById(R.id.button_close).setOnClickListener(this);
	}

	public void onClick(View v) {
		finish();
	}
}
