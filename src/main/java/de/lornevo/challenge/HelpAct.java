/*
 * Shows the fixed help layout and nothing else; it keeps no state and handles no input.
 */
package de.lornevo.challenge;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class HelpAct extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
	}
}
