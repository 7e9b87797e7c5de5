/*
 * Shows the settings screen built from the preferences XML; the tests read the values back from
 * the default shared preferences.
 */
package de.lornevo.challenge;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PrefsActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
