/*
 * Shows the details of one werkzaamheid from the string array passed as the "data" extra. Fields 1
 * and 2 fill the title and date, with station names resolved through Verkortingen; fields 4 and 5
 * fill the cause and the extra time through StoringTeksten; field 6 is split into separate text
 * views. The array must have at least seven entries, because indexes 1 to 6 are read.
 */
package nl.obdedor.atrein.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import nl.obdedor.atrein.ATreinApp;
import nl.obdedor.atrein.Instellingen;
import nl.obdedor.atrein.Over;
import nl.obdedor.atrein.R;
import nl.obdedor.atrein.interfaces.Interface;
import nl.obdedor.atrein.objects.StoringTeksten;
import nl.obdedor.atrein.objects.Verkortingen;
import nl.obdedor.atrein.views.bodyTextView;

public class WerkDetailActivity extends AppCompatActivity implements Interface {

	/**
	 * Kept so that onSaveInstanceState can store it again.
	 */
	String[]		mData;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		TextView title, date, cause, additional_time;
		LinearLayout message_container;
		ScrollView root;

		/* Pick up the werkzaamheid data */
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		mData = extras.getStringArray("data");

		/* Set the content viewer */
		setTheme(ATreinApp.theme);
		// The up arrow this enables is handled by the home case in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		LayoutInflater inflater = getLayoutInflater();
		root = (ScrollView)inflater.inflate(R.layout.werk_detail, null, false);
		message_container = root.findViewById(R.id.message_container);
		title = root.findViewById(R.id.title);
		date = root.findViewById(R.id.date);
		cause = root.findViewById(R.id.cause);
		additional_time = root.findViewById(R.id.additional_time);
		title.setText(Verkortingen.getTextWithStations(mData[1]));
		date.setText(Verkortingen.getTextWithStations(mData[2]));
		cause.setText(StoringTeksten.getStoringText(this, mData[4]));
		additional_time.setText(StoringTeksten.getStoringText(this, mData[5]));
		// A value shorter than two characters, such as "" or "5", hides both the extra-time text
		// and its header.
		if(mData[5].length() < 2) {
			additional_time.setVisibility(View.GONE);
			root.findViewById(R.id.header_additional_time).setVisibility(View.GONE);
		}
		/* Every part separated by '$' becomes its own text view */
		String[] message = mData[6].replaceAll("\t","\n").split("\\$");
		for(int i = 0; i < message.length; ++i)
			if(message[i].length() > 0) {
				TextView item = new bodyTextView(this);
				item.setText(Verkortingen.getTextWithStationsAndHeaders(message[i]));
				message_container.addView(item);
			}
		setContentView(root);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putStringArray("data", mData);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Nothing is read back here; onCreate rebuilds the screen from the intent extra.
		super.onRestoreInstanceState(savedInstanceState);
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
