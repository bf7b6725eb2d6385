package nl.obdedor.atrein.controllers;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import nl.obdedor.atrein.ATreinApp;
import nl.obdedor.atrein.BuildConfig;
import nl.obdedor.atrein.interfaces.Interface;

/**
 * Load data from the API with an Async Task
 */
public class UrlLoader extends AsyncTaskLoader<String> implements Interface {

    @SuppressWarnings("unused")
    private static final String TAG = "Actutrein D URLLoader";

    private int view;
    private String url;
    private String locatie;
    private String treinnummer;

    //	Location
    private double latitude;
    private double longitude;

    //	Reisschema
    String str_Start = "";
    String str_Via = "";
    String str_Eind = "";
    String str_Datum = "";
    String str_Tijd = "";
    String str_Vertrek = "1";
    String str_Netkaart = "1";
    String str_HSL = "1";
    String str_Werk = "0";
    String str_Map = "1";
    String str_Landen = "NL";

    int selectedServer = 0;
    Context mContext;

    //	Vertrektijden
    public UrlLoader(Context context, String loc){
        super(context);

        this.mContext = context;
        // The value goes straight into the query string, so it is percent-encoded, e.g. "Den Haag
        // HS" becomes "Den%20Haag%20HS" and "&", "#", "+" and "\"" cannot break the query.
        this.locatie = Uri.encode( loc );

        view = VERTREKTIJDEN;

        init();
    }

    // Complete Departure-list
    public UrlLoader(Context context, String loc, String track){
        super(context);

        this.mContext = context;
        this.locatie = Uri.encode( loc );
        this.treinnummer = track.replaceAll( " " , "%20" );

        view = VERTREKTIJDEN;

        init();
    }

    // Station list
    public UrlLoader(Context context, double lat, double lon) {
        super(context);

        this.mContext = context;
        this.latitude = lat;
        this.longitude = lon;

        view = 12;

        init();
    }

    // View type with filter settings
    public UrlLoader(Context context, int view, String werk, String landen, String kaart) {
        // The werk, landen and kaart values are used only when the view is 0 or 8.
        super(context);

        this.mContext = context;
        this.view = view;

        this.str_Werk = werk;
        this.str_Landen = landen;
        this.str_Map = kaart;

        init();
    }

    //	Reisschema
    public UrlLoader(Context context, String start, String via, String eind, String
        datum, String tijd, String vertrek, String netkaart, String HSL, double lat, double lon) {
        super(context);

        this.mContext = context;
        this.str_Start = Uri.encode( start );
        this.str_Via = Uri.encode( via );
        this.str_Eind = Uri.encode( eind );

        this.str_Datum = datum.replaceAll( " " , "%20" );
        this.str_Tijd = tijd.replaceAll( " " , "%20" );

        this.str_Vertrek = vertrek.replaceAll( " " , "%20" );
        this.str_Netkaart = netkaart.replaceAll( " " , "%20" );
        this.str_HSL = HSL.replaceAll( " " , "%20" );
        this.latitude = lat;
        this.longitude = lon;

        view = REISOVERZICHT;

        init();
    }

    // List of everything near a location
    public UrlLoader(Context context, boolean alles, double lat, double lon){
        super(context);

        this.mContext = context;
        this.latitude = lat;
        this.longitude = lon;

        view = LOCATIE;

        init();
    }

    // Only a view type
    public UrlLoader(Context context, int view) {
        super(context);

        this.mContext = context;
        this.view = view;

        init();
    }

    public void setView( int v ) {
        this.view = v;
    }

    /**
     * Unlike the constructors, the setters store the value as given, without percent-encoding
     * it.
     */
    public void setLocatie( String loc ) {
        this.locatie = loc;
    }

    public void setTreinnummer( String trainno ) {
        this.treinnummer = trainno;
    }

    @Override
    protected void onStartLoading() {
        // Every start forces a new request; no earlier result is kept and delivered instead.
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Cancels any load still running when the loader is reset.
        onStopLoading();
    }

    // Read the data from the API
    private String streamToString(InputStream is ) {
        StringBuilder sb = new StringBuilder();

        InputStreamReader isr = null;
        String errorInfo = "";

        // First try to use a decompressor. The mark lets the plain reader start again from the
        // first byte after the gzip header check has read some.
        is = new BufferedInputStream(is);
        is.mark(64);
        try {
            // The GZIP constructor reads the stream header at once, so a body that is not gzip
            // fails here and the plain reader below takes over. Code 506 then stays set and is
            // reported with the next request.
            isr = new InputStreamReader(new GZIPInputStream(is ),"UTF-8");
        } catch ( Exception e ) {
            ATreinApp.errorCode = 506;
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            String s = writer.toString();

            errorInfo = s;
            // The class keeps letters, digits and the range '.' to ';' (which covers '/', digits,
            // ':' and ';'), so spaces and newlines are removed before this text is added to a URL.
            // For example, "java.io.IOException: x y" becomes "java.io.IOException:xy".
            ATreinApp.errorMsg = s.replaceAll("[^A-Za-z0-9.-;]", "");
            try { is.reset(); } catch ( IOException ignored ) { }
        }

        // If it fails, use the normal encoder
        try {
            // Only used when the gzip reader could not be created.
            if( isr == null )
                isr = new InputStreamReader(is,"UTF-8");
        } catch ( Exception e ) {
            ATreinApp.errorCode = 511;
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            String s = writer.toString();

            errorInfo = s;
            ATreinApp.errorMsg = s.replaceAll("[^A-Za-z0-9.-;]", "");
        }

        // Parse it
        if ( isr != null ) {
            try {
                BufferedReader reader = new BufferedReader( isr );
                // readLine drops the line ends, and each line gets '\n' back, so the result always
                // ends in a newline. An empty body gives "".
                String read = reader.readLine();
                while ( read != null ) {
                    sb.append(read);
                    sb.append('\n');
                    read = reader.readLine();
                }
            } catch ( Exception e ) {
                ATreinApp.errorCode = 507;
                Writer writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                e.printStackTrace(printWriter);
                String s = writer.toString();

                errorInfo = s;
                ATreinApp.errorMsg = s.replaceAll("[^A-Za-z0-9.-;]", "");
            }
        }

        // Return the value
        try {
            if( isr != null ) isr.close();
        } catch ( Exception ignored ) { }

        // isr is null only when both readers failed.
        if (isr != null) {
            return sb.toString();
        } else {
            return "FSomething went terribly wrong in reading the server data.\nFError code: " +
                Integer.toString(ATreinApp.errorCode) +
                "\nPlease report this error by e-mailing a screenshot to reports@mail.example with the information below.\n" +
                "F Detailed Error information: " + errorInfo;
        }
    }

    @Override
    public String loadInBackground() {

        // The index is copied first so that a failure is reported against the server actually
        // used.
        selectedServer = ATreinApp.useServer;

        // Load the correct server from memory
        try {
            // An out-of-range index falls back to server 0. Code 501 is then sent in the report of
            // this same request.
            url = ATreinApp.baseUrls[selectedServer];
        } catch (Exception e) {
            ATreinApp.errorCode = 501;
            selectedServer = 0;
            url = ATreinApp.baseUrls[selectedServer];
        }

        // Specify the api function
        boolean quit = false;
        // Each branch adds a one-letter function and its parameters to the base URL.
        if ( view == VERSTORINGEN ) { //	Overzicht
            url += "x&wkz=" + str_Werk + "&c=" + str_Landen + "&y=" + str_Map;
        } else if ( view == WERKZAAMHEDEN ) { //	Werkzaamheden
            url += "w&c=" + str_Landen;
        } else if ( view == VERTREKTIJDEN ){ //	Vertrektijden
            // The URL is still built, but an empty location stops the request below.
            if ( locatie.matches("") )
                quit = true;
            url += "v&s=" + locatie;
        } else if ( view == STATIONSINFO ){ //	Stations op kaart
            if ( locatie.matches("") )
                quit = true;
            url += "s&s=" + locatie;
        } else if ( view == RITINFO ){ //	Trein op kaart
            url += "r&s=" + locatie + "&t=" + treinnummer;
        } else if ( view == 12 ) { //	Lijst van stations (Vertrektijden)
            url += "l&lat=" + Double.toString(latitude) + "&lon=" + Double.toString(longitude);
        } else if ( view == LOCATIE ) { //	Lijst van alles
            url += "h&lat=" + Double.toString(latitude) + "&lon=" + Double.toString(longitude);
        } else if ( view == REISOVERZICHT ){ //	Reisschema
            // A time like "14:05" gives u=14 and m=05. Without a colon nothing is requested.
            String[] timeString = str_Tijd.split(":");

            if ( timeString.length > 1 ) {
                url += "a&de=" + str_Start + "&via=" + str_Via + "&a=" + str_Eind + "&d=" + str_Datum
                    + "&u=" + timeString[0] + "&m=" + timeString[1] + "&w=" + str_Vertrek + "&k=" + str_Netkaart + "&h="
                    + str_HSL + "&lat=" + Double.toString(latitude) + "&lon=" + Double.toString(longitude);
            } else {
                quit = true;
            }

        } else {
            // An unknown view is recorded as 516 with its number and sent in the report below, in
            // this same request.
            ATreinApp.errorCode = 516;
            ATreinApp.errorMsg = Integer.toString(view);
            url += "v&s=" + locatie; // Let's give it a try with the 'normal' departure list
        }

        // Report on errors that occurred before this request
        try {
            // A pending code, from this load or an earlier one, is sent once and then cleared. For
            // example, code 506 with message "abc" appends "&report=506abc".
            if (ATreinApp.errorCode > 0 ) {
                url += "&report=" + Integer.toString(ATreinApp.errorCode) + ATreinApp.errorMsg;
                ATreinApp.errorCode = 0;
                ATreinApp.errorMsg = "";
            }
        } catch ( Exception e ) {
            ATreinApp.errorCode = 502;
        }

        String toreturn = "";

        InputStream is = null;
        HttpURLConnection urlConnection = null;

        // If nothing important is missing, go on
        if ( !quit ) {
            // Add the version and language identifiers
            url += "&v=" + BuildConfig.VERSION_CODE;
            url += "&l=" + ATreinApp.language;

            try {
                Log.d("ATrein Link", url);

                // Connect and open an input stream for the result
                URL urlObject = new URL(url);
                urlConnection = (HttpURLConnection) urlObject.openConnection();
                // Connect and read timeouts are 10 s and 15 s. Either one raises
                // SocketTimeoutException, which gives code 524.
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout( 15000 );

                is = urlConnection.getInputStream();

                // Parse it into a string
                toreturn = streamToString(is);

            } catch (MalformedURLException e) {
                // MalformedURLException and SocketTimeoutException are both IOExceptions, so their
                // catches must stay above the general one.
                ATreinApp.errorMsg = url.replaceAll( "[^A-Za-z0-9.-;]" , "");
                ATreinApp.errorCode = 504;
                ATreinApp.reportFailingServerConnection(selectedServer);

                toreturn = "FSomething went wrong, error code 504\nF";

            } catch ( SocketTimeoutException s ) {
                Log.d("ATrein URL: ", url);
                ATreinApp.errorMsg = "";
                ATreinApp.errorCode = 524;
                ATreinApp.reportFailingServerConnection(selectedServer);

                toreturn = "FA timeout occurred, error code 524";

            } catch ( IOException e ) {
                ATreinApp.errorCode = 514;
                ATreinApp.reportFailingServerConnection(selectedServer);

                Writer writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                e.printStackTrace(printWriter);

                String s = writer.toString();
                ATreinApp.errorMsg = s.replaceAll( "[^A-Za-z0-9.-;]" , "");

                // Double quotes separate the fields of a reply, and the nearest-station reply is
                // taken apart on them, so the quotes of a message such as Android's offline
                // 'Unable to resolve host "x"' become single ones.
                toreturn = "FSomething went wrong, error code 514\nF" + s.replace("\"", "'");

            } finally {
                // is and urlConnection are still null when opening fails; the exceptions from that
                // are swallowed here.
                try { is.close();
                } catch ( Exception ignored ) {
                } finally {
                    try { urlConnection.disconnect();
                    } catch ( Exception ignored ) { }
                }
            }
        } else {
            // Required input is missing, nothing to request
            return "";
        }

        if (toreturn.matches("")) {
            // The message is cleared so that only the code goes out with the next report.
            ATreinApp.errorMsg = "";
            if (quit) {
                ATreinApp.errorCode = 508;
                ATreinApp.reportFailingServerConnection(selectedServer);

                toreturn = "FSomething went wrong, error code 508";
            } else if (ATreinApp.errorCode < 500) {
                // An empty answer is an error, unless an error code was already set
                ATreinApp.errorCode = 509;
                ATreinApp.reportFailingServerConnection(selectedServer);

                toreturn = "FSomething went wrong, error code 509";
            }
        }

        // An HTML page instead of data means a network login page is in the way
        if ( toreturn.length() > 100 &&
            toreturn.substring(0, 100).toLowerCase().contains("html") &&
            ATreinApp.wifiLoginWasDisplayed == 0 ) {

            // Only replies longer than 100 characters count, and only their first 100 characters
            // are searched, ignoring case. The check is skipped once
            // ATreinApp.wifiLoginWasDisplayed is nonzero.
            ATreinApp.reportWifiLogin();
            toreturn = "FPlease use your browser to connect to the network.";
        }

        return toreturn;
    }

    private void init() {
    }
}
