/*
 * Shows the title screen until the first of a tap or the delayed run, both of which just finish.
 * The activity is itself the Runnable that it posts to its Handler.
 */
package de.lornevo.challenge;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class StartAnimAct extends AppCompatActivity implements View.OnClickListener, Runnable {

	/**
	 * Created with the activity on the main thread, so the posted run executes there.
	 */
	Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startanim);
		findViewById(R.id.layout_startanim).setOnClickListener(this);
		// the title shows for two seconds, or until it is tapped
		handler.postDelayed(this, 2000);
	}

	public void onClick(View v) {
		finish();
	}

	public void run() {
		finish();
	}
}
