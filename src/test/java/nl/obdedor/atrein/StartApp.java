package nl.obdedor.atrein;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import java.io.File;
import java.io.FileOutputStream;

import nl.obdedor.actutreinlite.Hoofdscherm;
import nl.obdedor.trainserver.TrainServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in its host here (Robolectric) against the stand-in data server.
 * {@code mvn -q test -Dtest=StartApp [-Dlat=52.0894 -Dlon=5.1101]} starts the server on a free
 * loopback port, points the app at it, gives the LocationManager a fix, launches Hoofdscherm and
 * shows each tab in turn: target/screens/<tab>.png and the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1000dp")
public class StartApp {
	@Test
	public void start() throws Exception {
		TrainServer server = TrainServer.start(0);
		for (int i = 0; i < ATreinApp.baseUrls.length; i++) ATreinApp.baseUrls[i] = server.baseUrl(i + 1);
		try {
			Application app = RuntimeEnvironment.getApplication();
			shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(Double.parseDouble(System.getProperty("lat", "52.0894")));
			fix.setLongitude(Double.parseDouble(System.getProperty("lon", "5.1101")));
			fix.setTime(System.currentTimeMillis());
			shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

			Hoofdscherm a = Robolectric.buildActivity(Hoofdscherm.class).setup().get();
			settle();
			String[] titles = a.getResources().getStringArray(R.array.screen_titles);
			new File("target/screens").mkdirs();
			for (int t = 0; t < titles.length; t++) {
				a.mPager.setCurrentItem(t);
				settle();
				View root = a.getWindow().getDecorView();
				Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(b));
				File png = new File("target/screens/" + titles[t].toLowerCase() + ".png");
				try (FileOutputStream o = new FileOutputStream(png)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
				System.out.println("== " + titles[t] + " (" + png + ")");
				print(a.mAdapter.screens[t].getView());
			}
		} finally {
			server.stop();
		}
	}

	/** Lets the loaders' background threads finish and their results reach the screen. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	static void print(View v) {
		if (v == null || v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + ((TextView) v).getText().toString().replace('\n', ' '));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
	}
}
