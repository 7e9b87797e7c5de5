/*
 * A two-button menu: one button starts the score submission screen, and the other closes this
 * menu.
 */
package de.lornevo.challenge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class HighscoreMenuAct extends AppCompatActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_highscoremenu);
		findViewById(R.id.button_submit).setOnClickListener(this);
		findViewById(R.id.button_back_highscore).setOnClickListener(this);
	}

	public void onClick(View v) {
		// Dispatches on the id of the tapped view; taps on any other id do nothing.
		switch (v.getId()) {
		case R.id.button_submit:
			// Request code 0 is passed, but this class defines no onActivityResult to read it.
			startActivityForResult(new Intent(this, SubmitHighScore.class), 0);
			break;
		case R.id.button_back_highscore:
			finish();
			break;
		}
	}
}
