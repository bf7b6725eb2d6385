package nl.obdedor.atrein;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Clock;

import nl.obdedor.actutreinlite.Hoofdscherm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in its host here (Robolectric) against the stand-in data server.
 * {@code mvn -q test -Dtest=StartApp [-Dlat=52.0894 -Dlon=5.1101]} starts the server on a free
 * loopback port, points the app at it, gives the LocationManager a fix, launches Hoofdscherm and
 * shows each tab in turn: target/screens/<tab>.png and the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		server.setClock(Clock.systemUTC()); // the real time, not the tests' noon
		giveLocation(Double.parseDouble(System.getProperty("lat", "52.0894")),
				Double.parseDouble(System.getProperty("lon", "5.1101")));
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
			System.out.print(texts(a.mAdapter.screens[t].getView()).replaceAll("(?m)^", "  "));
		}
	}
}
