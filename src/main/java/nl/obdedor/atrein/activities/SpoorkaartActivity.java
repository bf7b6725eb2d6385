/*
 * Shows one static layout in the app's chosen theme and offers the shared action-bar menu, whose
 * items open the settings or about screens or close this screen. It loads no data and keeps no
 * state, so it has nothing to save when the activity is recreated.
 */
package nl.obdedor.atrein.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import nl.obdedor.atrein.ATreinApp;
import nl.obdedor.atrein.Instellingen;
import nl.obdedor.atrein.Over;
import nl.obdedor.atrein.R;
import nl.obdedor.atrein.interfaces.Interface;

public class SpoorkaartActivity extends AppCompatActivity implements Interface {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so that the inflated layout picks up the app-wide
		// theme value.
		setTheme(ATreinApp.theme);
		setContentView(R.layout.spoorkaart);
	}

	/**
	 * Add menu items
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
        getMenuInflater().inflate(R.menu.ab_werkinfo, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Menu item selected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemID = item.getItemId();
		switch(itemID) {
            // The home (up) item just finishes this screen rather than starting another one.
            case android.R.id.home:
                finish();
                return true;
			case R.id.action_settings:
				startActivity(new Intent(this, Instellingen.class));
				return true;
			case R.id.action_about:
				startActivity(new Intent(this, Over.class));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
