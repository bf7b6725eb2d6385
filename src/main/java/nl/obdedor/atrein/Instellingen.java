package nl.obdedor.atrein;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. Every key and default here is one that the other screens read from the default
 * shared preferences.
 */
public class Instellingen extends PreferenceActivity {
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.instellingen);
	}
}
