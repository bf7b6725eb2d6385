/*
 * These tests check UrlLoader against a loopback HTTP server that records each raw query and sends
 * back a fixed reply. @Before points every entry in ATreinApp.baseUrls at the recorder with alt=1,
 * 2, …, and resets the static server index, the error fields, the Wi-Fi login counter, the
 * language and the location. The tests then check the query each loader builds, what happens when
 * server 0 refuses connections, and how an HTML page is taken for a network login. Because
 * ATreinApp's fields are static and shared, each test depends on the reset in start().
 */
package nl.obdedor.atrein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

import nl.obdedor.atrein.controllers.UrlLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What UrlLoader asks of the server, and what it makes of failures and of foreign replies. */
@RunWith(RobolectricTestRunner.class)
public class UrlLoaderTest {
	/** A loopback server that records each query and answers with reply (gzipped unless plain). */
	static class Recorder {
		/**
		 * The list is copy-on-write because the HTTP handler thread adds to it while the test
		 * thread reads it.
		 */
		final List<String> queries = new CopyOnWriteArrayList<>();
		/**
		 * The reply and the plain flag are volatile so that changes made by a test are seen by the
		 * server thread.
		 */
		volatile String reply = "Fok";
		volatile boolean plain;
		final HttpServer http;

		Recorder() throws IOException {
			// Port 0 picks a free loopback port, and the backlog of 0 leaves the system default in
			// place.
			http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			http.createContext("/", ex -> {
				queries.add(ex.getRequestURI().getRawQuery());
				byte[] b = reply.getBytes(StandardCharsets.UTF_8);
				// Replies are gzipped unless plain is set. The HTML test sends its page plain, and
				// the other replies go out compressed.
				if (!plain) {
					ByteArrayOutputStream o = new ByteArrayOutputStream();
					try (GZIPOutputStream g = new GZIPOutputStream(o)) { g.write(b); }
					b = o.toByteArray();
				}
				ex.sendResponseHeaders(200, b.length);
				ex.getResponseBody().write(b);
				ex.close();
			});
			http.start();
		}

		/**
		 * alt is 1-based: baseUrls[i] receives alt=i+1, which is why the second server's queries
		 * begin with "alt=2".
		 */
		String base(int alt) { return "http://127.0.0.1:" + http.getAddress().getPort() + "/d16h?alt=" + alt + "&q="; }

		/** The last query from q= on. */
		String last() { String q = queries.get(queries.size() - 1); return q.substring(q.indexOf("q=")); }
	}

	private final Context c = RuntimeEnvironment.getApplication();
	private Recorder rec;

	@Before
	public void start() throws IOException {
		rec = new Recorder();
		// Every server slot points at the same recorder, so a switch of server shows up only in
		// the alt value of the query.
		for (int i = 0; i < ATreinApp.baseUrls.length; i++) ATreinApp.baseUrls[i] = rec.base(i + 1);
		ATreinApp.useServer = 0;
		ATreinApp.errorCode = 0;
		ATreinApp.errorMsg = "";
		ATreinApp.wifiLoginWasDisplayed = 0;
		ATreinApp.language = "nl";
		ATreinApp.lat = 0;
		ATreinApp.lon = 0;
	}

	@After
	public void stop() { rec.http.stop(0); }

	/**
	 * Runs the loader on the calling thread and returns the recorded query from q= onwards, which
	 * drops the alt prefix.
	 */
	private String ask(UrlLoader l) { l.loadInBackground(); return rec.last(); }

	@Test
	public void eachLoaderAsksItsFunctionWithItsSettings() {
		// Each constructor chooses its own function letter and parameters, and v=78&l=nl comes
		// last on every query. setView(21) and setView(22) change the function letter from v to s
		// and r respectively.
		assertEquals("q=x&wkz=1&c=NL&y=0&v=78&l=nl", ask(new UrlLoader(c, 0, "1", "NL", "0")));
		assertEquals("q=w&c=BE&v=78&l=nl", ask(new UrlLoader(c, 8, "1", "BE", "0")));
		assertEquals("q=v&s=Den%20Haag%20HS&v=78&l=nl", ask(new UrlLoader(c, "Den Haag HS")));
		UrlLoader s = new UrlLoader(c, "Den Haag HS");
		s.setView(21);
		assertEquals("q=s&s=Den%20Haag%20HS&v=78&l=nl", ask(s));
		UrlLoader r = new UrlLoader(c, "Utrecht Centraal", "1234");
		r.setView(22);
		assertEquals("q=r&s=Utrecht%20Centraal&t=1234&v=78&l=nl", ask(r));
		assertEquals("q=l&lat=52.1&lon=5.2&v=78&l=nl", ask(new UrlLoader(c, 52.1, 5.2)));
		assertEquals("q=h&lat=52.1&lon=5.2&v=78&l=nl", ask(new UrlLoader(c, true, 52.1, 5.2)));
		// The time "9:05" is sent as u=9&m=05, split into hour and minutes.
		assertEquals("q=a&de=Den%20Haag%20HS&via=&a=Utrecht%20Centraal&d=5-3-2025&u=9&m=05&w=0&k=1&h=0&lat=52.1&lon=5.2&v=78&l=nl",
				ask(new UrlLoader(c, "Den Haag HS", "", "Utrecht Centraal", "5-3-2025", "9:05", "0", "1", "0", 52.1, 5.2)));

		// without a station or a time there is nothing to ask
		int asked = rec.queries.size();
		// An empty station in one case and an empty time in the other return "" without contacting
		// the server, which the unchanged query count confirms.
		assertEquals("", new UrlLoader(c, "").loadInBackground());
		assertEquals("", new UrlLoader(c, "A", "", "B", "5-3-2025", "", "1", "1", "1", 0, 0).loadInBackground());
		assertEquals(asked, rec.queries.size());
	}

	@Test
	public void aFailingServerPassesToTheNextAndItsErrorIsReportedOnce() throws IOException {
		int closed;
		// The socket is bound and then closed, so its port refuses connections when the loader
		// tries server 0.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { closed = s.getLocalPort(); }
		ATreinApp.baseUrls[0] = "http://127.0.0.1:" + closed + "/d16h?alt=1&q=";

		String failed = new UrlLoader(c, "Utrecht").loadInBackground();
		// The failed load reports error code 514, and the server index moves on to 1.
		assertTrue(failed, failed.startsWith("FSomething went wrong, error code 514\n"));
		assertEquals(1, ATreinApp.useServer);
		assertEquals("Fok\n", new UrlLoader(c, "Utrecht").loadInBackground());
		String q = rec.queries.get(0);
		// The next request, sent to alt=2, carries a report= of the code and the exception. The
		// request after that carries no report, as the second query shows.
		assertTrue(q, q.startsWith("alt=2&q=v&s=Utrecht&report=514java.net.ConnectException"));
		assertTrue(q, q.endsWith("&v=78&l=nl"));
		new UrlLoader(c, "Utrecht").loadInBackground();
		assertEquals("alt=2&q=v&s=Utrecht&v=78&l=nl", rec.queries.get(1));

		// a late failure of a server already left behind moves nothing; the last one wraps to the first
		ATreinApp.reportFailingServerConnection(0);
		assertEquals(1, ATreinApp.useServer);
		ATreinApp.useServer = 2;
		ATreinApp.reportFailingServerConnection(2);
		assertEquals(0, ATreinApp.useServer);
	}

	@Test
	public void anHtmlReplyIsTakenForANetworkLoginPage() {
		// The page contains "html" within its first 100 characters, so it is taken for a network
		// login page.
		String page = "<!DOCTYPE html><html><head><title>Welkom op het gastnetwerk</title></head><body>Log in om verder te gaan</body></html>";
		rec.plain = true;
		rec.reply = page;
		ATreinApp.useServer = 1;
		assertEquals("FPlease use your browser to connect to the network.", new UrlLoader(c, "Utrecht").loadInBackground());
		// The login reply resets the server index from 1 to 0 and sets the login counter to 3.
		assertEquals(0, ATreinApp.useServer);
		assertEquals(3, ATreinApp.wifiLoginWasDisplayed);

		// shown once: while the login note counts down, the page comes through as it is
		assertEquals(page + "\n", new UrlLoader(c, "Utrecht").loadInBackground());
		ATreinApp.wifiLoginWasDisplayed = 0;
		// short replies, and replies with html only after their first 100 characters, are data
		rec.plain = false;
		rec.reply = "Fhtml";
		assertEquals("Fhtml\n", new UrlLoader(c, "Utrecht").loadInBackground());
		// "F" followed by 100 x's puts "html" at index 101, beyond the first 100 characters, so
		// the reply counts as data.
		rec.reply = "F" + "x".repeat(100) + "html\nFmeer";
		assertEquals(rec.reply + "\n", new UrlLoader(c, "Utrecht").loadInBackground());
	}
}
