/*
 * TrainServer: a stand-in for the data server of the ATrein app (nl.obdedor.atrein), for local runs
 * and tests. The real server cannot be had. This one answers the app's calls (x, w, v, s, r, l, h, a)
 * from its own small data files (default stubs/server/data: stations, train lines, disruptions and
 * works, facility names, bike rental) and the current time in Europe/Amsterdam. There are no canned
 * replies: every answer is computed from the request, the data and the clock.
 *
 * Run alone:  java stubs/server/nl/obdedor/trainserver/TrainServer.java 8089 [dataDir]
 * In a test:  TrainServer ts = TrainServer.start(0); ATreinApp.baseUrls[0] = ts.baseUrl(1); ... ts.stop();
 *
 * The app asks GET <baseUrl><fn>&<params>&v=78&l=<lang>, with baseUrl ending in "?alt=N&q=", so the
 * query holds q=<fn>. Replies are gzip-compressed UTF-8 text, one row per line, the first char the row type and
 * the fields separated by '"', except that a field starting with '!' has no '"' before it (the app's
 * adapters put a '"' before every '!'). Times are 2 chars, (char)(64+hour) and (char)(64+minute).
 */
package nl.obdedor.trainserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * Every request is answered from scratch: a Req fixes the time, and trips are generated from the
 * lines and events, so nothing is kept between requests. The lists and maps are filled only in the
 * constructor and then read by the pool threads without locks. Only clock and verbose change after
 * start, which is why they are volatile.
 */
public final class TrainServer {
    static final ZoneId AMS = ZoneId.of("Europe/Amsterdam");
    /**
     * journeys and combine need a second leg to leave at least this many minutes after the first
     * one arrives.
     */
    static final int TRANSFER = 4;           // minimum minutes to change trains
    /**
     * Multiplies straight-line km for the train speed in ride and for the fare distance in plan.
     */
    static final double TRACK = 1.15;        // track length over straight-line distance
    /**
     * The system property trainserver.data replaces the folder; a relative path resolves against
     * the working directory.
     */
    private static final Path defaultDataDir =
            Paths.get(System.getProperty("trainserver.data", "stubs/server/data"));

    /**
     * idx is the station's index in the stations list and feeds platform(). pictos holds one
     * character per facility, looked up in pictoNames.
     */
    static final class Station { int idx, platforms; String code, name, pictos; double lat, lon; }
    /**
     * hours[d] is null on a closed day (Monday = 0, as bikeRows counts), else {open, close} in
     * minutes; a close not after open means open past midnight.
     */
    static final class Bike { Station st; String place; int capacity; int[][] hours = new int[7][]; }
    /**
     * first and last are the minutes of the first and last start, every the headway, and offs[i]
     * the minutes from the start to stops[i], in direction-0 order.
     */
    static final class Line {
        int idx, series, every, first, last; char type, op; String id, picture, cars; Station[] stops; int[] offs;
        /**
         * For example first 06:00 (360), last 23:00 (1380) and every 30 give 1020 / 30 + 1 = 35
         * runs per direction; integer division drops a last start that is off the grid.
         */
        int trips() { return (last - first) / every + 1; }
        int total() { return offs[offs.length - 1]; }
    }
    /**
     * kind 'W' marks planned works and any other kind a disruption. effect is "none", "cancel" or
     * "delay:N". route holds '$'-separated routes of '+'-joined station codes; start and end are
     * specs for Req.when.
     */
    static final class Event {
        String id, country, start, end, effect, route, title, description, extra, messages; char kind, cause;
    }
    /** One run of a line on one day; index 0 is where it starts. Times are minutes from today 00:00. */
    static final class Trip {
        /**
         * dArr and dDep are the delays per stop and blocked[x] stops travel from stop x to x+1.
         * events and at run in parallel: each event applied and the segment where it was applied.
         */
        Line line; int dir, number; Station[] st; int[] arr, dep, dArr, dDep; boolean[] blocked;
        /**
         * An event is added once for each segment it hits, so the same event can appear several
         * times.
         */
        final List<Event> events = new ArrayList<>(); final List<Integer> at = new ArrayList<>();
        int last() { return st.length - 1; }
        /**
         * Expected times are the scheduled time plus the delay at that stop.
         */
        int aArr(int i) { return arr[i] + dArr[i]; }
        int aDep(int i) { return dep[i] + dDep[i]; }
        /** True when the train carries travellers from stop i to stop j. */
        boolean ok(int i, int j) { for (int x = i; x < j; x++) if (blocked[x]) return false; return true; }
        /**
         * Compares by reference and returns the first occurrence, or -1 when the trip does not
         * call there.
         */
        int indexOf(Station s) { for (int i = 0; i < st.length; i++) if (st[i] == s) return i; return -1; }
    }
    /**
     * A ride on trip t that boards at stop i and alights at stop j, with j after i.
     */
    static final class Leg {
        final Trip t; final int i, j;
        Leg(Trip t, int i, int j) { this.t = t; this.i = i; this.j = j; }
        int dep() { return t.aDep(i); }
        int arr() { return t.aArr(j); }
    }
    /** A station looked up from user input: one station, or choices (ambiguous or unknown). */
    static final class Match { Station one; List<Station> choices = new ArrayList<>(); boolean unknown; String asked; }

    private final Path dataDir;
    private final List<Station> stations = new ArrayList<>();
    private final List<Line> lines = new ArrayList<>();
    private final List<Event> events = new ArrayList<>();
    private final List<Bike> bikes = new ArrayList<>();
    /**
     * Maps a facility character to {English name, Dutch name}.
     */
    private final Map<Character, String[]> pictoNames = new HashMap<>();
    private volatile Clock clock = Clock.system(AMS);
    private volatile boolean verbose;
    private HttpServer server;
    private ExecutorService pool;

    // ---------------------------------------------------------------- life cycle

    /** Starts a server on 127.0.0.1:port (0 = a free port) with the default data folder. */
    public static TrainServer start(int port) throws IOException { return start(port, defaultDataDir); }

    public static TrainServer start(int port, Path dataDir) throws IOException {
        TrainServer ts = new TrainServer(dataDir);
        // Without TCP_NODELAY each reply to a keep-alive client waits about 40 ms (Nagle and delayed ACK);
        // the JDK reads this once, when its first HttpServer starts.
        if (System.getProperty("sun.net.httpserver.nodelay") == null) System.setProperty("sun.net.httpserver.nodelay", "true");
        // Binds to the loopback address only; a backlog of 0 leaves the queue length to the
        // system.
        ts.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Daemon threads, so the handler pool does not hold the JVM open by itself.
        ts.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "trainserver"); t.setDaemon(true); return t; });
        ts.server.setExecutor(ts.pool);
        // Every path goes to handle; the "/d16h" part of baseUrl is never checked.
        ts.server.createContext("/", ts::handle);
        ts.server.start();
        return ts;
    }

    /**
     * With port 0 this gives the port the system picked.
     */
    public int getPort() { return server.getAddress().getPort(); }
    /** The address the app's baseUrls entries take: it ends in "?alt=N&q=". */
    public String baseUrl(int alt) { return "http://127.0.0.1:" + getPort() + "/d16h?alt=" + alt + "&q="; }
    /** Replaces the clock, for tests that need a fixed time; the zone is always Europe/Amsterdam. */
    public void setClock(Clock c) { clock = c.withZone(AMS); }
    /**
     * stop(0) does not wait for running exchanges, and shutdownNow interrupts the pool threads.
     */
    public void stop() { server.stop(0); pool.shutdownNow(); }

    /**
     * The first argument is the port (8089 by default), the second the data folder; verbose prints
     * each request URI.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        TrainServer ts = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        ts.verbose = true;
        System.out.println("TrainServer (stand-in data server) on " + ts.baseUrl(1) + " with data from "
                + ts.dataDir.toAbsolutePath());
    }

    // ---------------------------------------------------------------- data

    private TrainServer(Path dir) throws IOException {
        // Stations load first because lines and bikes resolve their codes through byCode; an
        // unknown code or a missing column throws, and no server is made.
        dataDir = dir;
        Map<String, Station> byCode = new HashMap<>();
        for (String[] f : read("stations.txt")) {
            Station s = new Station();
            // idx is set before add, so it always equals the station's index in the list.
            s.idx = stations.size(); s.code = f[0]; s.name = f[1];
            s.lat = Double.parseDouble(f[2]); s.lon = Double.parseDouble(f[3]);
            s.platforms = Integer.parseInt(f[4]); s.pictos = f.length > 5 ? f[5] : "";
            stations.add(s); byCode.put(s.code, s);
        }
        for (String[] f : read("pictograms.txt")) pictoNames.put(f[0].charAt(0), new String[] {f[1], f[2]});
        for (String[] f : read("lines.txt")) {
            Line l = new Line();
            l.idx = lines.size(); l.id = f[0]; l.type = f[1].charAt(0); l.op = f[2].charAt(0);
            l.picture = f[3]; l.cars = f[4]; l.series = Integer.parseInt(f[5]); l.every = Integer.parseInt(f[6]);
            l.first = hm(f[7]); l.last = hm(f[8]);
            // The stops column holds "CODE:minutes" pairs separated by whitespace.
            String[] stops = f[9].trim().split("\\s+");
            l.stops = new Station[stops.length]; l.offs = new int[stops.length];
            for (int i = 0; i < stops.length; i++) {
                String[] c = stops[i].split(":");
                l.stops[i] = need(byCode, c[0]); l.offs[i] = Integer.parseInt(c[1]);
            }
            lines.add(l);
        }
        for (String[] f : read("events.txt")) {
            Event e = new Event();
            // The country is upper-cased so that it matches the codes that disruptions builds from
            // the c parameter.
            e.id = f[0]; e.kind = f[1].charAt(0); e.country = f[2].toUpperCase(Locale.ROOT); e.cause = f[3].charAt(0);
            e.start = f[4]; e.end = f[5]; e.effect = f[6]; e.route = f[7]; e.title = clean(f[8]);
            e.description = f[9].equals("-") ? "" : clean(f[9]);
            e.extra = f[10].equals("-") ? "" : f[10];
            // A "-" column stands for empty. In messages the two characters backslash and n become
            // a tab before clean runs.
            e.messages = f[11].equals("-") ? "" : clean(f[11].replace("\\n", "\t"));
            events.add(e);
        }
        for (String[] f : read("bikes.txt")) {
            Bike b = new Bike();
            b.st = need(byCode, f[0]); b.place = clean(f[1]); b.capacity = Integer.parseInt(f[2]);
            // Columns 3 to 9 hold the seven days as "HH:MM-HH:MM", or "-" for closed.
            for (int d = 0; d < 7; d++)
                if (!f[3 + d].equals("-")) {
                    String[] h = f[3 + d].split("-");
                    b.hours[d] = new int[] {hm(h[0]), hm(h[1])};
                }
            bikes.add(b);
        }
    }

    private List<String[]> read(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        // Blank lines and lines starting with '#' are skipped; the split limit -1 keeps trailing
        // empty columns, so a row that ends in tabs keeps all its fields.
        for (String line : Files.readAllLines(dataDir.resolve(file), StandardCharsets.UTF_8))
            if (!line.trim().isEmpty() && !line.startsWith("#")) rows.add(line.split("\t", -1));
        return rows;
    }

    private static Station need(Map<String, Station> byCode, String code) {
        Station s = byCode.get(code);
        if (s == null) throw new IllegalArgumentException("unknown station code in data: " + code);
        return s;
    }

    /** "05:40" or "24:00" to minutes. */
    static int hm(String s) { String[] a = s.trim().split(":"); return Integer.parseInt(a[0]) * 60 + Integer.parseInt(a[1]); }

    /** Leaves out what the app would read as markup: '"' and '!' split fields, '#' '%' '~' get expanded. */
    static String clean(String s) {
        // For example "50% off!" becomes "50 pct off.", and a double quote turns into an
        // apostrophe.
        return s.replace('"', '\'').replace('!', '.').replace("#", "").replace("%", " pct").replace('~', '-')
                .replace('\n', ' ').replace('\r', ' ');
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        // A failure in parsing or answering still gives status 200, with a single F row holding
        // the cleaned exception text.
        String body;
        try {
            Map<String, String> p = query(ex.getRequestURI().getRawQuery());
            if (verbose) System.out.println(ex.getRequestURI());
            body = answer(new Req(p));
        } catch (Exception e) {
            body = "FServer error: " + clean(String.valueOf(e)) + "\n";
        }
        // The app reads a gzip body first (and reports any other as error 506), so the body is
        // gzip-compressed without a Content-Encoding header that a client might undo on its own.
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        // The GZIP stream must be closed before toByteArray so that its trailer is written;
        // reading earlier would give a cut-off stream.
        try (GZIPOutputStream z = new GZIPOutputStream(zipped)) { z.write(body.getBytes(StandardCharsets.UTF_8)); }
        byte[] b = zipped.toByteArray();
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        // The length is known, so the reply is sent with a fixed Content-Length.
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw == null) return p;
        // Splits on '&' before decoding, so an encoded %26 stays inside its value. A repeated key
        // keeps its last value.
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            // A part with no '=' maps to "". A part starting with '=' is stored whole as a key
            // with "".
            if (eq > 0) p.put(decode(kv.substring(0, eq)), decode(kv.substring(eq + 1)));
            else if (!kv.isEmpty()) p.put(decode(kv), "");
        }
        return p;
    }

    /** Percent-decoding that leaves a stray '%' as it is; '+' is a space. */
    static String decode(String s) {
        // Decoded bytes are collected first and read as UTF-8 at the end, so multi-byte sequences
        // such as %C3%A9 come out as one character.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A '%' that is not followed by two hex digits (hex gives -1 for other chars) is
            // copied unchanged.
            if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                out.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2))); i += 2;
            } else if (c == '+') out.write(' ');
            else { byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8); out.write(b, 0, b.length); }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static int hex(char c) { return Character.digit(c, 16); }

    /** The facts of one request: its parameters, the time now and when each event runs. */
    final class Req {
        /**
         * now is read once, so every part of one reply uses the same instant. nowMin counts
         * minutes since local midnight.
         */
        final Map<String, String> p; final ZonedDateTime now; final LocalDate today; final int nowMin; final boolean nl;
        final Map<Event, int[]> win = new HashMap<>();
        Req(Map<String, String> p) {
            this.p = p;
            now = ZonedDateTime.now(clock).withZoneSameInstant(AMS);
            today = now.toLocalDate();
            nowMin = now.getHour() * 60 + now.getMinute();
            nl = "nl".equalsIgnoreCase(get("l"));
            // Windows are worked out per request because "N" specs move with the clock.
            for (Event e : events) win.put(e, new int[] {when(e.start), when(e.end)});
        }
        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        String t(String en, String nlText) { return nl ? nlText : en; }
        /** "N-50": 50 minutes before now (rounded down to 5 minutes); "+2 22:00": day after tomorrow 22:00. */
        int when(String spec) {
            // At 10:07, nowMin is 607, so "N-50" gives 605 - 50 = 555. "+2 22:00" gives 2 * 1440 +
            // 1320 = 4200, and "-1 05:00" gives -1440 + 300 = -1140.
            if (spec.startsWith("N")) return nowMin / 5 * 5 + Integer.parseInt(spec.substring(1).replace("+", ""));
            String[] a = spec.trim().split("\\s+");
            return Integer.parseInt(a[0].replace("+", "")) * 1440 + hm(a[1]);
        }
        /**
         * The window is half-open: active from its start up to, but not at, its end.
         */
        boolean active(Event e) { int[] w = win.get(e); return w[0] <= nowMin && nowMin < w[1]; }
        Locale locale() { return nl ? new Locale("nl", "NL") : Locale.UK; }
    }

    /**
     * Dispatches on q. For x, the flag wkz=1 adds works and y=1 adds the map row; w gives works
     * only.
     */
    String answer(Req r) {
        switch (r.get("q")) {
            case "v": return departures(r);
            case "s": return stationInfo(r);
            case "r": return ride(r);
            case "l": return near(r, false);
            case "h": return near(r, true);
            case "a": return plan(r);
            case "x": return disruptions(r, "1".equals(r.get("wkz")), "1".equals(r.get("y")), true);
            case "w": return disruptions(r, true, false, false);
            default: return row('F', r.t("Unknown request: ", "Onbekende vraag: ") + clean(r.get("q")));
        }
    }

    // ---------------------------------------------------------------- encodings

    /** Builds one reply row: no '"' goes before a field that starts with '!'. */
    static String row(char type, Object... fields) {
        // The first field never gets a '"' before it. For example row('E', "a", "b", "!5") gives E
        // a"b!5 followed by a newline.
        StringBuilder b = new StringBuilder().append(type);
        for (int i = 0; i < fields.length; i++) {
            String f = String.valueOf(fields[i]);
            if (i > 0 && !f.startsWith("!")) b.append('"');
            b.append(f);
        }
        return b.append('\n').toString();
    }

    /** Time code of minutes since some midnight. */
    static String tc(int min) { int m = Math.floorMod(min, 1440); return "" + (char) (64 + m / 60) + (char) (64 + m % 60); }
    /** Delay code: nothing, 1 char minutes, or 2 chars hours and minutes. */
    static String dc(int d) { return d <= 0 ? "" : d < 60 ? "" + (char) (64 + d) : "" + (char) (64 + d / 60) + (char) (64 + d % 60); }
    /** Date code: day, month index (January = 0) into the app's months array. */
    static String dateCode(LocalDate d) { return "" + (char) (64 + d.getDayOfMonth()) + (char) (64 + d.getMonthValue() - 1); }

    /**
     * Haversine great-circle distance; 12742 is twice the Earth's mean radius in km.
     */
    static double km(Station a, Station b) {
        double p1 = Math.toRadians(a.lat), p2 = Math.toRadians(b.lat), dl = Math.toRadians(b.lon - a.lon);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    /**
     * Initial great-circle bearing in degrees clockwise from north, shifted into 0 to 360.
     */
    static double bearing(Station a, Station b) {
        double p1 = Math.toRadians(a.lat), p2 = Math.toRadians(b.lat), dl = Math.toRadians(b.lon - a.lon);
        double y = Math.sin(dl) * Math.cos(p2), x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /**
     * 'B' is Sprinter, 'O' is Intercity direct, and any other type is Intercity.
     */
    static String typeName(char type) { return type == 'B' ? "Sprinter" : type == 'O' ? "Intercity direct" : "Intercity"; }

    String clock(Req r, int abs) {
        // abs is counted from today's midnight; plusMinutes on a ZonedDateTime keeps the result
        // right across a daylight-saving change.
        ZonedDateTime z = r.today.atStartOfDay(AMS).plusMinutes(abs);
        // Today shows only HH:mm; any other day adds the weekday, day and month in the request's
        // language.
        String pattern = z.toLocalDate().equals(r.today) ? "HH:mm" : "EEE d MMM HH:mm";
        return DateTimeFormatter.ofPattern(pattern, r.locale()).format(z);
    }

    // ---------------------------------------------------------------- timetable

    Trip trip(Req r, Line l, int dir, int k, int day) {
        // Builds run k of line l on the given day offset from today. Both directions start at the
        // same minute.
        Trip t = new Trip();
        int n = l.stops.length, start = day * 1440 + l.first + k * l.every;
        // Direction 0 gets odd numbers and direction 1 even ones. For example series 3000, k 2 and
        // dir 1 give 3006; ride inverts this.
        t.line = l; t.dir = dir; t.number = l.series + 2 * k + 1 + dir;
        t.st = new Station[n]; t.arr = new int[n]; t.dep = new int[n]; t.dArr = new int[n]; t.dDep = new int[n];
        t.blocked = new boolean[n];
        for (int i = 0; i < n; i++) {
            // Direction 1 reverses the stops and mirrors the offsets: offs 0, 10 and 25 become 0,
            // 15 and 25.
            int src = dir == 0 ? i : n - 1 - i;
            int off = dir == 0 ? l.offs[i] : l.total() - l.offs[src];
            t.st[i] = l.stops[src];
            t.dep[i] = start + off;
            // Intermediate stops arrive one minute before departure; the first and last stop have
            // equal times.
            t.arr[i] = i == 0 || i == n - 1 ? start + off : start + off - 1;
        }
        // An event hits a segment when its route has the same pair of codes in either order and
        // the train leaves the segment's first stop inside the event's window.
        for (Event e : events) {
            if (e.effect.equals("none")) continue;
            int[] w = r.win.get(e);
            for (String route : e.route.split("\\$")) {
                String[] c = route.split("\\+");
                for (int x = 0; x + 1 < c.length; x++)
                    for (int i = 0; i < n - 1; i++) {
                        boolean pair = t.st[i].code.equals(c[x]) && t.st[i + 1].code.equals(c[x + 1])
                                || t.st[i].code.equals(c[x + 1]) && t.st[i + 1].code.equals(c[x]);
                        if (pair && t.dep[i] >= w[0] && t.dep[i] < w[1]) apply(t, e, i);
                    }
            }
        }
        return t;
    }

    /**
     * A cancel blocks only segment i. A delay adds number % 4: "delay:10" on train 3006 gives 12
     * minutes. It sets the departure from i on and arrivals after i, and Math.max keeps the larger
     * of overlapping delays rather than adding them.
     */
    static void apply(Trip t, Event e, int i) {
        t.events.add(e); t.at.add(i);
        if (e.effect.equals("cancel")) { t.blocked[i] = true; return; }
        int d = Integer.parseInt(e.effect.substring(e.effect.indexOf(':') + 1)) + t.number % 4;
        for (int j = i; j < t.st.length; j++) {
            t.dDep[j] = Math.max(t.dDep[j], d);
            if (j > i) t.dArr[j] = Math.max(t.dArr[j], d);
        }
    }

    /** All trips that run within [from, to] (minutes from today 00:00). */
    List<Trip> trips(Req r, int from, int to, boolean hsl) {
        List<Trip> out = new ArrayList<>();
        // Starts one day before the window's first day so that runs from the day before that are
        // still underway are included. hsl false leaves out type 'O' lines.
        for (int day = Math.floorDiv(from, 1440) - 1; day <= Math.floorDiv(to, 1440); day++)
            for (Line l : lines) {
                if (!hsl && l.type == 'O') continue;
                for (int k = 0; k < l.trips(); k++) {
                    int s = day * 1440 + l.first + k * l.every;
                    // Skips a run that starts after the window or ends more than 60 minutes before
                    // it; each remaining run gives both directions.
                    if (s > to || s + l.total() + 60 < from) continue;
                    for (int dir = 0; dir < 2; dir++) out.add(trip(r, l, dir, k, day));
                }
            }
        return out;
    }

    /** Platform of a trip at stop i; a leading '!' marks a changed platform. */
    static String platform(Trip t, int i) {
        Station s = t.st[i];
        // The platform is derived from line, direction and station, in the range 1 to platforms.
        // platforms must be at least 1, because floorMod by zero throws.
        int p = 1 + Math.floorMod(t.line.idx * 2 + t.dir + s.idx, s.platforms);
        // Never at the first stop. For example with 4 platforms, p = 4 changes to 1.
        if (s.platforms > 1 && i > 0 && (t.number + s.idx) % 11 == 0) return "!" + (p % s.platforms + 1);
        return String.valueOf(p);
    }

    /**
     * The number without the change mark, for the left or right side in plan.
     */
    static int platformNumber(Trip t, int i) { return Integer.parseInt(platform(t, i).replace("!", "")); }

    /** Changes that the events on a trip make from stop i on ('$'-separated WijzigingView codes):
     *  D "does not run between", \ "changed timetable between" (the app's wijziging_68 and _92). */
    static String changes(Trip t, int i, int j) {
        // A LinkedHashSet drops the duplicates that repeated events give and keeps their first
        // order.
        Set<String> out = new LinkedHashSet<>();
        for (int x = 0; x < t.events.size(); x++) {
            int at = t.at.get(x);
            String names = t.st[at].name + "+" + t.st[at + 1].name;
            // A cancel counts only on a segment from i up to j; a delay also counts from an
            // earlier segment when the train is already late at i.
            if (t.events.get(x).effect.equals("cancel")) { if (at >= i && at < j) out.add("D" + names); }
            else if (at < j && (at >= i || t.dDep[i] > 0)) out.add("\\" + names);
        }
        return String.join("$", out);
    }

    /** Stops i+1..j as a route: name, ':' and the expected time; '#' before a stop this train cannot reach. */
    static String route(Trip t, int i, int j) {
        // Stops after the first blocked segment from i get '#'; each stop is followed by its
        // expected arrival as a time code.
        StringBuilder b = new StringBuilder();
        for (int x = i + 1; x <= j; x++)
            b.append(x > i + 1 ? "+" : "").append(t.ok(i, x) ? "" : "#").append(t.st[x].name).append(':').append(tc(t.aArr(x)));
        return b.toString();
    }

    /** Up to three reachable stops between i and j, the via summary. */
    static String via(Trip t, int i, int j) {
        // Only stops that can be reached count; stop j itself is never listed.
        List<String> v = new ArrayList<>();
        for (int x = i + 1; x < j && v.size() < 3; x++) if (t.ok(i, x)) v.add(t.st[x].name);
        return String.join("+", v);
    }

    // ---------------------------------------------------------------- stations

    static String norm(String s) { return s.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", " "); }

    /**
     * Tries, in order: an exact code or normalized name, then word-start matches, and, if nothing
     * matches, the four nearest names by edit distance. Codes are compared with the lower-cased
     * input, so only lower-case codes in the data can match.
     */
    Match match(String input) {
        Match m = new Match();
        m.asked = clean(input.trim());
        String q = input.trim();
        // With a '"', the text after the last one is tried first as a station code; that text has
        // no quote, so the recursion ends there.
        int quote = q.indexOf('"');
        if (quote >= 0) {
            Match byCode = match(q.substring(q.lastIndexOf('"') + 1));
            if (byCode.one != null) return byCode;
            q = q.substring(0, quote);
        }
        String n = norm(q);
        // Empty input gives unknown with no choices, and choices then reports that no station was
        // given.
        if (n.isEmpty()) { m.unknown = true; return m; }
        for (Station s : stations) if (s.code.equals(n) || norm(s.name).equals(n)) { m.one = s; return m; }
        for (Station s : stations)      // the input starts the name or one of its words
            if ((" " + norm(s.name).replace('-', ' ')).contains(" " + n.replace('-', ' '))) m.choices.add(s);
        // Several word-start matches stay as choices, with unknown false.
        if (m.choices.size() == 1) { m.one = m.choices.get(0); return m; }
        if (m.choices.isEmpty()) {
            m.unknown = true;
            m.choices.addAll(stations);
            m.choices.sort(Comparator.comparingInt(s -> distance(n, norm(s.name))));
            // Takes the four closest, which needs at least four stations.
            m.choices = new ArrayList<>(m.choices.subList(0, 4));
        }
        return m;
    }

    /** Edit distance, also against the start of the name as long as the input. */
    static int distance(String a, String b) {
        // For example "amst" against "amsterdam" gives 5 in full but 0 + 1 against the prefix
        // "amst", so 1.
        return Math.min(lev(a, b), lev(a, b.substring(0, Math.min(b.length(), a.length()))) + 1);
    }

    static int lev(String a, String b) {
        // Levenshtein distance with two rows; after each swap prev holds the finished row, so the
        // answer is read from prev.
        int[] prev = new int[b.length() + 1], cur = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) prev[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            cur[0] = i;
            for (int j = 1; j <= b.length(); j++)
                cur[j] = Math.min(Math.min(cur[j - 1], prev[j]) + 1, prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
            int[] tmp = prev; prev = cur; cur = tmp;
        }
        return prev[b.length()];
    }

    /** The rows for a station that did not match: an F row and '*' rows to pick from. */
    String choices(Req r, Match m, int field) {
        StringBuilder o = new StringBuilder();
        if (m.asked.isEmpty()) o.append(row('F', r.t("No station given", "Geen station opgegeven")));
        else if (m.unknown) o.append(row('F', r.t("Station not found: ", "Station niet gevonden: ") + m.asked));
        else o.append(row('F', r.t("Which station do you mean: ", "Welk station bedoelt u: ") + m.asked));
        // field is -1 for departures and station info; plan passes 0, 1 or 2 to say which of from,
        // via or to is asked.
        for (Station s : m.choices)
            o.append(field < 0 ? row('*', s.name, s.name, "@") : row('*', s.name, s.name, "@", field));
        return o.toString();
    }

    String near(Req r, boolean nearest) {
        double lat, lon;
        // A missing or bad number counts as 0, so both a parse failure and the exact point 0,0
        // give no location.
        try { lat = Double.parseDouble(r.get("lat")); lon = Double.parseDouble(r.get("lon")); }
        catch (NumberFormatException e) { lat = 0; lon = 0; }
        if (lat == 0 && lon == 0) return row('F', r.t("No location known", "Geen locatie bekend"));
        Station here = new Station();
        here.lat = lat; here.lon = lon;
        List<Station> list = new ArrayList<>(stations);
        // here serves only as a point for km; all stations are sorted by distance from it.
        list.sort(Comparator.comparingDouble(s -> km(here, s)));
        // h answers with one L row of the nearest station's name and code.
        if (nearest) return "L" + list.get(0).name + "\"" + list.get(0).code + "\"\n";
        StringBuilder o = new StringBuilder(row('Z', r.t("Stations near you", "Stations in de buurt")));
        // The list needs at least eight stations.
        for (Station s : list.subList(0, 8)) o.append(row('*', s.name, s.name, "@"));
        return o.toString();
    }

    // ---------------------------------------------------------------- v: departures

    String departures(Req r) {
        // Departures use a window of 90 minutes either side of now to find trips.
        Match m = match(r.get("s"));
        if (m.one == null) return choices(r, m, -1);
        Station s = m.one;
        List<Leg> deps = new ArrayList<>();
        for (Trip t : trips(r, r.nowMin - 90, r.nowMin + 90, true)) {
            int i = t.indexOf(s);
            // Keeps trips that call at s before their last stop, have not yet left by expected
            // time, and are due by schedule within 75 minutes.
            if (i >= 0 && i < t.last() && t.aDep(i) >= r.nowMin && t.dep[i] <= r.nowMin + 75) deps.add(new Leg(t, i, t.last()));
        }
        // Sorted by scheduled departure, then by train number; at most 25 rows are sent.
        deps.sort(Comparator.comparingInt((Leg l) -> l.t.dep[l.i]).thenComparingInt(l -> l.t.number));
        // With a time code, 02:05 (125 minutes) gives chars 64+2 and 64+5, "BE". A date code for 5
        // March gives 'E' and then month index 2, 'B'.
        StringBuilder o = new StringBuilder(row('E', dateCode(r.today), tc(r.nowMin), s.name));
        // The route is padded with '+' so that a code matches only whole codes, not part of a
        // longer one.
        for (Event e : events)
            if (e.kind != 'W' && r.active(e) && ("+" + e.route.replace('$', '+') + "+").contains("+" + s.code + "+"))
                o.append(xRow('X', r, e));
        for (Leg d : deps.subList(0, Math.min(deps.size(), 25))) {
            Trip t = d.t; int i = d.i, end = t.last();
            while (end > i + 1 && !t.ok(i, end)) end--;          // the farthest stop still reachable
            if (!t.ok(i, i + 1)) end = t.last();                 // none: a cancelled train, shown greyed
            // The train counts as at the platform from its expected arrival, or 10 minutes before
            // departure at its first stop, until its expected departure.
            boolean here = r.nowMin >= (i == 0 ? t.dep[i] - 10 : t.aArr(i)) && r.nowMin <= t.aDep(i);
            // A delay code follows the time: 7 minutes give one char, 64+7, and 75 give two, 64+1
            // and 64+15.
            o.append(row('@', tc(t.dep[i]) + dc(t.dDep[i]), platform(t, i), t.line.op, "|" + t.line.type, "!" + t.number,
                    t.line.picture, t.st[end].name, via(t, i, end), route(t, i, t.last()), changes(t, i, t.last()),
                    t.ok(i, i + 1) ? "" : "B", here ? "2" : ""));
        }
        if (deps.isEmpty()) o.append(row('F', r.t("No departures in the next hour", "Geen vertrekkende treinen het komende uur")));
        return o.toString();
    }

    // ---------------------------------------------------------------- s: station facilities

    String stationInfo(Req r) {
        // Unmatched input gives the F and choice rows instead.
        Match m = match(r.get("s"));
        if (m.one == null) return choices(r, m, -1);
        Station s = m.one;
        StringBuilder o = new StringBuilder(row('Z', s.name));
        o.append(row('C', s.pictos));
        // '@' is used for the platform count, so it is skipped in the facility rows below.
        o.append(row('M', "@", s.platforms + r.t(" platforms", " sporen")));
        for (char c : s.pictos.toCharArray()) {
            String[] n = pictoNames.get(c);
            if (c != '@' && n != null) o.append(row('M', c, r.nl ? n[1] : n[0]));
        }
        o.append(row('Z', r.t("Trains", "Treinen")));
        for (char type : new char[] {'O', 'E', 'B'}) {
            Set<String> to = new LinkedHashSet<>();
            // The loop condition includes the type, so a line of another type is passed over at
            // once.
            for (Line l : lines)
                for (int k = 0; k < l.stops.length && l.type == type; k++)
                    if (l.stops[k] == s) {
                        // A stop that is not a line's terminus yields both ends; the first or last
                        // stop yields only the other end.
                        if (k < l.stops.length - 1) to.add(l.stops[l.stops.length - 1].name);
                        if (k > 0) to.add(l.stops[0].name);
                    }
            if (!to.isEmpty()) o.append(row('N', "", typeName(type) + r.t(" to ", " naar ") + String.join(", ", to)));
        }
        for (Bike b : bikes) if (b.st == s) o.append(bikeRows(r, b));
        return o.toString();
    }

    String bikeRows(Req r, Bike b) {
        // dow counts Monday as 0; yest is the day before, and Monday wraps to Sunday (6).
        int dow = r.now.getDayOfWeek().getValue() - 1, yest = (dow + 6) % 7;
        int[] h = b.hours[dow], y = b.hours[yest];
        // Open after today's opening until its close, or all evening for an overnight close; also
        // open before yesterday's overnight close. With hours 06:00 to 01:00, 00:30 the next
        // morning counts as open.
        boolean open = h != null && r.nowMin >= h[0] && (h[1] <= h[0] || r.nowMin < h[1])
                || y != null && y[1] <= y[0] && r.nowMin < y[1];
        double hour = r.nowMin / 60.0;   // fewest bikes in the afternoon, most at night
        // The cosine peaks at 04:00, giving 0.65 of capacity, and bottoms at 16:00, giving 0.05:
        // 65 and 5 of 100.
        int free = (int) Math.round(b.capacity * (0.35 + 0.3 * Math.cos(2 * Math.PI * (hour - 4) / 24)));
        Object[] f = new Object[13];
        // Fields 3 and 4 stay empty, field 5 is the open flag, and fields 6 to 12 hold each day's
        // opening and closing time codes.
        f[0] = b.st.code; f[1] = b.place; f[2] = free; f[3] = ""; f[4] = ""; f[5] = open ? "1" : "0";
        for (int d = 0; d < 7; d++) f[6 + d] = b.hours[d] == null ? "" : tc(b.hours[d][0]) + tc(b.hours[d][1]);
        return row('Z', "OV-fiets") + row('O', f);
    }

    // ---------------------------------------------------------------- r: one train's ride

    String ride(Req r) {
        String asked = r.get("t").replaceAll("[^0-9]", "");
        // Digits only; more than eight are refused, so parseInt cannot overflow.
        int nr = asked.isEmpty() || asked.length() > 8 ? -1 : Integer.parseInt(asked);
        Line line = null;
        // A line matches when nr is in (series, series + 2 * trips]; if ranges overlap, the last
        // line wins.
        for (Line l : lines) if (nr > l.series && nr <= l.series + 2 * l.trips()) line = l;
        if (line == null) return row('F', r.t("Train not found: ", "Trein niet gevonden: ") + clean(r.get("t")));
        // Inverts the numbering in trip: 3006 with series 3000 gives 5, so k is 2 and dir 1.
        int k = (nr - line.series - 1) / 2, dir = (nr - line.series - 1) % 2, day = 0, best = Integer.MAX_VALUE;
        // A run that is underway counts as distance 0; on a tie the earlier day stays, because the
        // test is strict.
        for (int d = -1; d <= 1; d++) {       // the run of this number nearest to now
            int s = d * 1440 + line.first + k * line.every, e = s + line.total();
            int dist = r.nowMin < s ? s - r.nowMin : r.nowMin > e ? r.nowMin - e : 0;
            if (dist < best) { best = dist; day = d; }
        }
        Trip t = trip(r, line, dir, k, day);
        Match m = match(r.get("s"));
        // v is the asked station's index in this trip, or 0 when it is unknown or not served.
        int v = m.one == null ? -1 : t.indexOf(m.one), now = r.nowMin, last = t.last();
        if (v < 0) v = 0;
        // The header time is the arrival when v is the last stop, else the departure.
        StringBuilder o = new StringBuilder(row('F', dateCode(r.today.plusDays(day)), tc(v == last ? t.arr[v] : t.dep[v]), t.st[v].name));
        // where the train is: at stop 'at', or between stop 'seg' and the next one
        int at = -1, seg = -1;
        // Before the expected first departure the train is at stop 0, and after the expected final
        // arrival it is at the last stop.
        if (now < t.aDep(0)) at = 0;
        else if (now >= t.aArr(last)) at = last;
        else for (int i = 0; i < last; i++) {
            if (now >= t.aArr(i) && now < t.aDep(i)) at = i;
            if (now >= t.aDep(i) && now < t.aArr(i + 1)) seg = i;
        }
        String pos; int speed = 0; double lat, lon, head;
        // If no stop or segment fits, the first stop is used.
        if (at < 0 && seg < 0) at = 0;
        if (seg >= 0) {
            Station a = t.st[seg], b = t.st[seg + 1];
            // f is the share of the segment done, which moves lat and lon in a straight line;
            // Math.max(1, ...) avoids dividing by zero.
            double f = (now - t.aDep(seg)) / (double) Math.max(1, t.aArr(seg + 1) - t.aDep(seg));
            lat = a.lat + f * (b.lat - a.lat); lon = a.lon + f * (b.lon - a.lon); head = bearing(a, b);
            // In km/h: 30 km straight over 20 minutes gives 30 * 1.15 * 60 / 20 = 103.5, rounded
            // to 104.
            speed = (int) Math.round(km(a, b) * TRACK * 60 / Math.max(1, t.aArr(seg + 1) - t.aDep(seg)));
            pos = r.t("Between ", "Tussen ") + a.name + r.t(" and ", " en ") + b.name;
        } else {
            Station a = t.st[at];
            // At the last stop the heading comes from the stop before it.
            lat = a.lat; lon = a.lon; head = at < last ? bearing(a, t.st[at + 1]) : bearing(t.st[at - 1], a);
            pos = at == 0 && now < t.aDep(0) ? r.t("Departs from ", "Vertrekt van ") + a.name + r.t(" at ", " om ") + hmText(t.aDep(0))
                    : at == last ? r.t("Arrived at ", "Aangekomen in ") + a.name : r.t("At ", "In ") + a.name;
        }
        o.append(row('Q', "3", typeName(t.line.type) + " " + t.number, speed > 0 ? speed : "",
                t.st[0].name + "+" + t.st[last].name, t.line.picture, pos));
        // The position row is sent only from 30 minutes before the expected departure to 15
        // minutes after the expected arrival.
        if (now >= t.aDep(0) - 30 && now <= t.aArr(last) + 15)
            o.append(row('K', String.format(Locale.ROOT, "%.6f", lat), String.format(Locale.ROOT, "%.6f", lon),
                    String.format(Locale.ROOT, "%.1f", head), "0", "0", "0", "!0", t.line.cars));
        for (int j = 0; j <= last; j++) {
            // Stops up to the asked one are always reachable; later ones only when no segment from
            // v to them is blocked.
            boolean reach = j <= v || t.ok(v, j);
            boolean arrPassed = j == 0 || now >= t.aArr(j), depPassed = j == last ? now >= t.aArr(j) : now >= t.aDep(j);
            // "5" once passed, "2" for the current stop (but not earlier than 15 minutes before
            // the start), else "0".
            String state = j < last && depPassed || j == last && arrPassed ? "5" : j == at && now >= t.aDep(0) - 15 ? "2" : "0";
            // The first field is 2 at the start, 4 at the end, 3 in between, and 7 for an
            // unreachable stop.
            o.append(row('R', reach ? j == 0 ? "2" : j == last ? "4" : "3" : "7",
                    j == 0 ? "" : tc(t.arr[j]) + dc(t.dArr[j]), j == last ? "" : tc(t.dep[j]) + dc(t.dDep[j]),
                    reach ? platform(t, j) : "", t.st[j].name, arrPassed ? "B" : "", depPassed ? "B" : "", state));
        }
        return o.toString();
    }

    /**
     * Wraps to one day: 1505 gives "1:05".
     */
    static String hmText(int min) { int m = Math.floorMod(min, 1440); return String.format("%d:%02d", m / 60, m % 60); }

    // ---------------------------------------------------------------- a: journey planner

    String plan(Req r) {
        String[] names = {r.get("de"), r.get("via"), r.get("a")};
        Station[] st = new Station[3];
        StringBuilder o = new StringBuilder();
        for (int f = 0; f < 3; f++) {
            // via is optional; from and to are always matched, so an empty one gives choice rows.
            if (f == 1 && names[1].isEmpty()) continue;
            Match m = match(names[f]);
            if (m.one == null) o.append(choices(r, m, f)); else st[f] = m.one;
        }
        // If any station did not match, only the choice rows are sent.
        if (o.length() > 0) return o.toString();
        if (st[0] == st[2] || st[1] == st[0] || st[1] == st[2])
            return row('F', r.t("Choose different stations for from, via and to", "Kies verschillende stations voor van, via en naar"));
        LocalDate date = r.today;
        try {
            // The date is read as day-month-year; anything missing or bad keeps today.
            String[] d = r.get("d").split("-");
            date = LocalDate.of(Integer.parseInt(d[2]), Integer.parseInt(d[1]), Integer.parseInt(d[0]));
        } catch (RuntimeException e) { /* no or a bad date: today */ }
        int h, mi;
        // If either u or m is missing or bad, both come from now.
        try { h = Integer.parseInt(r.get("u")); mi = Integer.parseInt(r.get("m")); }
        catch (NumberFormatException e) { h = r.nowMin / 60; mi = r.nowMin % 60; }
        // Minutes from today's midnight: tomorrow 08:15 gives 1440 + 495 = 1935.
        int when = (int) ChronoUnit.DAYS.between(r.today, date) * 1440 + h * 60 + mi;
        // w=0 asks for an arrival by the time; k=1 means a year card; below, h=0 leaves out type
        // 'O' lines.
        boolean departAt = !"0".equals(r.get("w")), card = "1".equals(r.get("k"));
        // Looks 2 hours back and 10 ahead when departing at the time, and the other way round when
        // arriving by it.
        List<Trip> ts = trips(r, when - (departAt ? 120 : 600), when + (departAt ? 600 : 120), !"0".equals(r.get("h")));
        // With a via, each half is filtered by pareto before combine joins them.
        List<List<Leg>> all = st[1] == null ? search(ts, st[0], st[2])
                : combine(pareto(search(ts, st[0], st[1])), pareto(search(ts, st[1], st[2])));
        List<List<Leg>> sel = new ArrayList<>();
        for (List<Leg> j : pareto(all)) {
            Leg f = j.get(0), l = j.get(j.size() - 1);
            // Compares scheduled, not expected, times with the asked time.
            if (departAt ? f.t.dep[f.i] >= when : l.t.arr[l.j] <= when) sel.add(j);
        }
        sel.sort(Comparator.comparingInt((List<Leg> j) -> j.get(0).t.dep[j.get(0).i]).thenComparingInt(j -> j.size()));
        // Keeps the five earliest when departing at the time and the five latest when arriving by
        // it.
        if (sel.size() > 5) sel = departAt ? sel.subList(0, 5) : sel.subList(sel.size() - 5, sel.size());
        o.append(row('D', dateCode(date)));
        if (sel.isEmpty()) return o.append(row('F', r.t("No journeys found", "Geen reismogelijkheden gevonden"))).toString();
        int n = 0;
        for (List<Leg> j : sel) {
            Leg f = j.get(0), l = j.get(j.size() - 1);
            // The duration goes through tc too, so 95 minutes becomes 64+1 and 64+35; 'B' marks a
            // first train that has already left.
            o.append(row('=', n++, tc(f.t.dep[f.i]) + dc(f.t.dDep[f.i]), tc(l.t.arr[l.j]) + dc(l.t.dArr[l.j]),
                    tc(l.t.arr[l.j] - f.t.dep[f.i]), j.size() - 1, "", f.dep() < r.nowMin ? "B" : ""));
            double dist = 0;
            Set<Event> seen = new LinkedHashSet<>();
            for (int x = 0; x < j.size(); x++) {
                Leg g = j.get(x); Trip t = g.t;
                if (x > 0) {
                    Leg p = j.get(x - 1);
                    // The change time uses expected times.
                    o.append(row('n', "", r.t("Transfer at ", "Overstappen in ") + t.st[g.i].name + ": " + (g.dep() - p.arr()) + " min"));
                }
                // The last field is L for an even arrival platform and R for an odd one.
                o.append(row('a', tc(t.dep[g.i]) + dc(t.dDep[g.i]), t.st[g.i].name, platform(t, g.i),
                        tc(t.arr[g.j]) + dc(t.dArr[g.j]), t.st[g.j].name, platform(t, g.j), t.line.op, "|" + t.line.type,
                        t.number, t.line.picture, "", via(t, g.i, g.j), route(t, g.i, g.j), changes(t, g.i, g.j), "",
                        platformNumber(t, g.j) % 2 == 0 ? "L" : "R"));
                // Takes events on the leg's own segments, and earlier ones when the train is
                // already late at boarding.
                for (int e = 0; e < t.events.size(); e++)
                    if (t.at.get(e) >= g.i && t.at.get(e) < g.j || t.dDep[g.i] > 0 && t.at.get(e) < g.i) seen.add(t.events.get(e));
                // The fare distance adds each segment's straight-line km times TRACK.
                for (int s = g.i; s < g.j; s++) dist += km(t.st[s], t.st[s + 1]) * TRACK;
            }
            for (Event e : seen) o.append(e.kind == 'W' ? wRow('w', r, e) : xRow('x', r, e));
            o.append(prices(r, dist, card));
        }
        return o.toString();
    }

    /** Direct journeys and journeys with one change from a to b. */
    static List<List<Leg>> journeys(List<Trip> ts, Station a, Station b) {
        // For each trip that calls at a before its end, walks ahead until a blocked segment.
        // Reaching b gives a direct journey and stops that trip, and every stop before b is tried
        // as a change point.
        List<List<Leg>> out = new ArrayList<>();
        for (Trip t1 : ts) {
            int i = t1.indexOf(a);
            if (i < 0 || i == t1.last()) continue;
            for (int j = i + 1; j <= t1.last() && t1.ok(i, j); j++) {
                Leg first = new Leg(t1, i, j);
                if (t1.st[j] == b) { out.add(List.of(first)); break; }
                for (Trip t2 : ts) {
                    // Runs of the same line in the same direction are never used as the second
                    // train.
                    if (t2.line == t1.line && t2.dir == t1.dir) continue;
                    int p = t2.indexOf(t1.st[j]), q = t2.indexOf(b), back = t2.indexOf(a);
                    // The second train must reach b after the change stop without a block, leave
                    // at least TRANSFER minutes later, and not have called at a before the change;
                    // back is -1 when it never does.
                    if (p >= 0 && q > p && t2.ok(p, q) && t2.aDep(p) >= first.arr() + TRANSFER && back < p)
                        out.add(List.of(first, new Leg(t2, p, q)));
                }
            }
        }
        return out;
    }

    /** Journeys with at most one change, or else with more changes at the stations where lines meet. */
    List<List<Leg>> search(List<Trip> ts, Station a, Station b) {
        // The fallback runs only when there is no journey with at most one change.
        List<List<Leg>> out = journeys(ts, a, b);
        if (out.isEmpty())
            for (Station x : stations) {
                int served = 0;
                // served counts how often the station appears over all lines' stops, so more than
                // 1 marks a place where lines meet.
                for (Line l : lines) for (Station s : l.stops) if (s == x) served++;
                // Each half can have two legs, so these journeys have up to four legs.
                if (served > 1 && x != a && x != b) out.addAll(combine(pareto(journeys(ts, a, x)), pareto(journeys(ts, x, b))));
            }
        return out;
    }

    /** Journeys a-v followed by v-b: a change at v, or on in the same train. */
    static List<List<Leg>> combine(List<List<Leg>> one, List<List<Leg>> two) {
        List<List<Leg>> out = new ArrayList<>();
        for (List<Leg> j1 : one)
            for (List<Leg> j2 : two) {
                Leg l1 = j1.get(j1.size() - 1), l2 = j2.get(0);
                List<Leg> j = new ArrayList<>(j1);
                // When the same trip ends one part and starts the next at the same stop, the two
                // legs merge into one with no change; otherwise TRANSFER minutes are needed, and a
                // pair without them is dropped.
                if (l1.t == l2.t && l1.j == l2.i) { j.set(j.size() - 1, new Leg(l1.t, l1.i, l2.j)); j.addAll(j2.subList(1, j2.size())); }
                else if (l2.dep() >= l1.arr() + TRANSFER) j.addAll(j2);
                else continue;
                out.add(j);
            }
        return out;
    }

    /** Leaves out every journey that another one beats: it leaves no earlier, arrives no later, changes no more. */
    static List<List<Leg>> pareto(List<List<Leg>> all) {
        // Compares every pair, so it takes n squared steps.
        List<List<Leg>> out = new ArrayList<>();
        for (int x = 0; x < all.size(); x++) {
            List<Leg> a = all.get(x);
            boolean beaten = false;
            for (int y = 0; y < all.size() && !beaten; y++) {
                List<Leg> b = all.get(y);
                if (x == y) continue;
                // Uses expected times and the count of legs.
                int c1 = Integer.compare(dep(b), dep(a)), c2 = Integer.compare(arr(a), arr(b)), c3 = Integer.compare(a.size(), b.size());
                // A journey that is equal in all three is beaten only by one earlier in the list,
                // so of duplicates only the first stays.
                beaten = c1 >= 0 && c2 >= 0 && c3 >= 0 && (c1 > 0 || c2 > 0 || c3 > 0 || y < x);
            }
            if (!beaten) out.add(a);
        }
        return out;
    }

    static int dep(List<Leg> j) { return j.get(0).dep(); }
    static int arr(List<Leg> j) { return j.get(j.size() - 1).arr(); }

    /** Fares from the distance: 2nd class full, 20% and 40% off, then 1st class; nothing to pay with a year card. */
    String prices(Req r, double km, boolean card) {
        // 100 km gives 2.6 + 18.5 = 21.1 for second class, and first class round(21.1 * 17) / 10 =
        // 35.9.
        double second = card ? 0 : Math.round((2.6 + 0.185 * km) * 10) / 10.0, first = card ? 0 : Math.round(second * 17) / 10.0;
        double[] f = {second, second * 0.8, second * 0.6, first, first * 0.8, first * 0.6};
        Object[] fields = new Object[7];
        fields[0] = "";
        for (int i = 0; i < 6; i++)
            fields[i + 1] = r.nl ? String.format(Locale.ROOT, "€ %.2f", f[i]).replace('.', ',') : String.format(Locale.ROOT, "€%.2f", f[i]);
        return row('p', fields);
    }

    // ---------------------------------------------------------------- x, w: disruptions and works

    String disruptions(Req r, boolean works, boolean map, boolean disruptions) {
        Set<String> countries = new LinkedHashSet<>();
        // Non-letters split the parameter and each piece is read in pairs: "nl,be" and "NLBE" both
        // give NL and BE, and an odd last letter is dropped.
        for (String c : r.get("c").toUpperCase(Locale.ROOT).split("[^A-Z]+"))
            for (int i = 0; i + 1 < c.length(); i += 2) countries.add(c.substring(i, i + 2));
        if (countries.isEmpty()) countries.add("NL");
        List<Event> now = new ArrayList<>(), over = new ArrayList<>(), planned = new ArrayList<>();
        for (Event e : events) {
            int[] w = r.win.get(e);
            if (!countries.contains(e.country)) continue;
            // Works stay planned until their end. Other events are current while active, or recent
            // when they ended at most 180 minutes ago.
            if (e.kind == 'W') { if (w[1] > r.nowMin) planned.add(e); }
            else if (r.active(e)) now.add(e);
            else if (w[1] <= r.nowMin && r.nowMin - w[1] <= 180) over.add(e);
        }
        // Planned works are sorted by their start.
        planned.sort(Comparator.comparingInt(e -> r.win.get(e)[0]));
        StringBuilder o = new StringBuilder();
        if (map) {
            List<List<String>> y = new ArrayList<>();
            for (int i = 0; i < 5; i++) y.add(new ArrayList<>());
            // Row Y has five '$'-joined route lists: active 'X' events, other active disruptions,
            // active works, works starting within 7 days, and disruptions that just ended.
            for (Event e : now) y.get(e.kind == 'X' ? 0 : 1).add(e.route);
            // Works reach the map only when works are asked for.
            for (Event e : works ? planned : List.<Event>of())
                if (r.active(e)) y.get(2).add(e.route); else if (r.win.get(e)[0] - r.nowMin < 7 * 1440) y.get(3).add(e.route);
            for (Event e : over) y.get(4).add(e.route);
            o.append(row('Y', String.join("$", y.get(0)), String.join("$", y.get(1)), String.join("$", y.get(2)),
                    String.join("$", y.get(3)), String.join("$", y.get(4))));
        }
        if (disruptions) {
            o.append(row('Z', r.t("Disruptions", "Storingen")));
            for (Event e : now) o.append(xRow('X', r, e));
            for (Event e : over) o.append(xRow('X', r, e));
            if (now.isEmpty() && over.isEmpty()) o.append(row('F', r.t("No disruptions", "Geen storingen")));
        }
        if (works) {
            o.append(row('Z', r.t("Planned works", "Werkzaamheden")));
            for (Event e : planned) o.append(wRow('W', r, e));
            if (planned.isEmpty()) o.append(row('F', r.t("No planned works", "Geen werkzaamheden")));
        }
        return o.toString();
    }

    /** The lines that run over an event's route, as text. */
    String affected(Req r, Event e) {
        // A line counts when one of its segments matches a pair of route codes in either order.
        Set<String> out = new LinkedHashSet<>();
        for (String route : e.route.split("\\$")) {
            String[] c = route.split("\\+");
            for (int x = 0; x + 1 < c.length; x++)
                for (Line l : lines)
                    for (int i = 0; i + 1 < l.stops.length; i++)
                        if (l.stops[i].code.equals(c[x]) && l.stops[i + 1].code.equals(c[x + 1])
                                || l.stops[i].code.equals(c[x + 1]) && l.stops[i + 1].code.equals(c[x]))
                            out.add(typeName(l.type) + " " + l.stops[0].name + " - " + l.stops[l.stops.length - 1].name);
        }
        // Tabs separate the lines, and an empty string means no line matched.
        return out.isEmpty() ? "" : r.t("Trains affected:\t", "Betrokken treinen:\t") + String.join("\t", out);
    }

    String messages(Req r, Event e) {
        List<String> m = new ArrayList<>();
        if (!e.messages.isEmpty()) m.add(e.messages);
        // The expected delay is given only until the event ends.
        if (e.effect.startsWith("delay") && r.win.get(e)[1] > r.nowMin) m.add(r.t("Expected delay: about ", "Verwachte vertraging: ongeveer ")
                + e.effect.substring(e.effect.indexOf(':') + 1) + " min");
        String a = affected(r, e);
        if (!a.isEmpty()) m.add(a);
        return String.join("$", m);
    }

    String xRow(char type, Req r, Event e) {
        int[] w = r.win.get(e);
        // An event whose end is already past gets the word for resolved.
        String time = clock(r, w[0]) + " - " + clock(r, w[1]) + (w[1] <= r.nowMin ? r.t(" (resolved)", " (opgelost)") : "");
        return row(type, e.id, e.title, time, "|" + e.cause, messages(r, e));
    }

    String wRow(char type, Req r, Event e) {
        int[] w = r.win.get(e);
        // extra is shown as minutes only when the data gives it.
        return row(type, e.id, e.title, clock(r, w[0]) + " - " + clock(r, w[1]), e.description, "|" + e.cause,
                e.extra.isEmpty() ? "" : e.extra + " min", messages(r, e));
    }
}
