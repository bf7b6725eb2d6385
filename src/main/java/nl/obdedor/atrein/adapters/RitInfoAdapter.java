/*
 * Turns a newline-separated text into list rows. Each row's first character picks one of four
 * layouts, and the rest of the row is split on quote marks into fields. The constructor parses
 * everything once into two parallel arrays. getView then reads a row's fields by index to fill a
 * stop row, a train-part row, a station-and-date row or a map row. For a map row it centres the
 * map on a start point, steps along a quadratic curve measured in metres from that point, and lays
 * one rotated image per carriage, end to end. An optional map delegate, if set, is handed the map
 * view and adds a location overlay.
 */
package nl.obdedor.atrein.adapters;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import nl.obdedor.atrein.R;
import nl.obdedor.atrein.interfaces.Interface;
import nl.obdedor.atrein.interfaces.MapActivity;
import nl.obdedor.atrein.objects.MaterieelData;
import nl.obdedor.atrein.objects.TijdBin;
import nl.obdedor.atrein.objects.Verkortingen;
import nl.obdedor.atrein.views.GroundOverlay;
import nl.obdedor.atrein.views.RitLines;
import nl.obdedor.atrein.views.RitRouteView;
import nl.obdedor.atrein.views.TreinAfbeelding;

import org.osmdroid.api.IMapController;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.CopyrightOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

public class RitInfoAdapter extends BaseAdapter implements Interface {
    /**
     * Fields of each row, indexed by list position: the row text without its type character, split
     * on quote marks.
     */
    private final String[][] dataMatrix;
    /**
     * First character of each row, parallel to dataMatrix; getItemViewType maps it to a layout.
     */
    private final char[] dataTypes;
    /**
     * May stay null; map rows then get no location overlay and no one is handed the map.
     */
    private MapActivity mapDelegate;
    private int accentTextColor = DONKERBLAUW, minWidth;

    /**
     * Parses the whole text up front, one entry per line, so the row count is fixed for the
     * adapter's life. Empty lines become placeholder rows instead of being dropped.
     */
    public RitInfoAdapter(Context context, String ritinfo) {
        final TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.accentTextColor, typedValue, true);
        // The theme attribute replaces the DONKERBLAUW default.
        this.accentTextColor = typedValue.data;
        // String.split drops trailing empty lines, but empty lines in the middle stay as rows.
        final String[] rows = ritinfo.split("\n");
        dataMatrix = new String[rows.length][];
        dataTypes = new char[rows.length];
        for (int row = 0; row < dataMatrix.length; row++) {
            if (rows[row].length() > 0) {
                dataTypes[row] = rows[row].charAt(0);
                // The appended quote and space end every row with a non-empty field, so split
                // keeps any empty fields before it. Each "!" becomes a field break that keeps the
                // "!" at the front of the new field, and each "#" gets a "+" in front of it.
                // Example: Rx"y!z becomes x"y"!z" and splits into x, y, !z and a single space.
                dataMatrix[row] = (rows[row].substring(1) + "\" ").replaceAll("!", "\"!").replaceAll("#", "+#").split("\"");
            } else {
                // An empty line gets type '0', which falls to view type 3, plus two single-space
                // fields. With only two fields, the map setup is skipped.
                dataTypes[row]  = '0';
                dataMatrix[row] = " \" ".split("\"");
            }
        }
    }

    public void setMapDelegate(MapActivity mapDelegate) {
        this.mapDelegate = mapDelegate;
    }

    public void setMinWidth(int w) {
        minWidth = w;
    }

    @Override
    public int getCount() {
        return dataMatrix.length;
    }

    @Override
    public String[] getItem(int i) {
        return dataMatrix[i];
    }

    @Override
    public long getItemId(int i) {
        // Position plus a fixed offset, so each position gets a distinct id.
        return i + 420;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 to 3, so the list recycles each view
        // only into rows of the same layout.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        switch (dataTypes[position]) {
            case 'R':
                return 0;
            case 'Q':
                return 1;
            case 'F':
                return 2;
            default:
                // Any other type character, including the '0' of empty lines, becomes a map row.
                return 3;
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Context context = parent.getContext();
        View rowView;
        final String[] rowData = getItem(position);
        final int itemType = getItemViewType(position);

        // A layout is chosen only when inflating. A recycled view keeps its layout, since the list
        // only passes back views of the same view type.
        if (convertView == null) {
            if (itemType == 0) {
                rowView = LayoutInflater.from(context).inflate(R.layout.rit_stop_item, parent, false);
            } else if (itemType == 1) {
                rowView = LayoutInflater.from(context).inflate(R.layout.rit_treindeel_item, parent, false);
            } else if (itemType == 2) {
                rowView = LayoutInflater.from(context).inflate(R.layout.station_date_item, parent, false);
            } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                rowView = LayoutInflater.from(context).inflate(R.layout.request_storage_item, parent, false);
            } else {
                rowView = LayoutInflater.from(context).inflate(R.layout.rit_stop_kaart, parent, false);
            }
        } else {
            rowView = convertView;
        }

        if (itemType == 0) {
            final TextView
                    aTijd = rowView.findViewById(R.id.atijd),
                    aVert = rowView.findViewById(R.id.avertraging),
                    vTijd = rowView.findViewById(R.id.vtijd),
                    vVert = rowView.findViewById(R.id.vvertraging),
                    stopnaam = rowView.findViewById(R.id.station_name),
                    spoor = rowView.findViewById(R.id.spoor);
            final RitLines
                    rit_lines = rowView.findViewById(R.id.lines),
                    rit_lines_small = rowView.findViewById(R.id.lines_small);
            final RelativeLayout details = rowView.findViewById(R.id.details);
            // A time field needs more than one character. Its first two characters go to
            // TijdBin.getStr and the rest to TijdBin.getShortVtgStr; an empty field or the
            // single-space placeholder shows as blank.
            if (rowData[1].length() > 1) {
                aTijd.setText(context.getString(R.string.arrival, TijdBin.getStr(rowData[1].substring(0, 2))));
                aVert.setText(TijdBin.getShortVtgStr(rowData[1].substring(2)));
            } else {
                aTijd.setText("");
                aVert.setText("");
            }
            if (rowData[2].length() > 1) {
                vTijd.setText(context.getString(R.string.depart, TijdBin.getStr(rowData[2].substring(0, 2))));
                vVert.setText(TijdBin.getShortVtgStr(rowData[2].substring(2)));
            } else {
                vTijd.setText("");
                vVert.setText("");
            }
            stopnaam.setText(Verkortingen.getFullName(rowData[4]));
            // Both line views get the first character of field 7. A '5' there starts the row in
            // compact form with the details hidden. Rows without that field use '0' and the full
            // form.
            if (rowData.length > 7 && rowData[7].length() > 0){
                rit_lines.setData(rowData[0], rowData[7].charAt(0));
                rit_lines_small.setData(rowData[0], rowData[7].charAt(0));
                if (rowData[7].charAt(0) == '5') {
                    details.setVisibility(View.GONE);
                    rit_lines.setVisibility(View.GONE);
                    rit_lines_small.setVisibility(View.VISIBLE);
                } else {
                    details.setVisibility(View.VISIBLE);
                    rit_lines.setVisibility(View.VISIBLE);
                    rit_lines_small.setVisibility(View.GONE);
                }
            } else {
                details.setVisibility(View.VISIBLE);
                rit_lines.setVisibility(View.VISIBLE);
                rit_lines_small.setVisibility(View.GONE);
                rit_lines.setData(rowData[0], '0');
                rit_lines_small.setData(rowData[0], '0');
            }
            // A platform field starting with "!" (parsing gives it its own field) is shown in red,
            // without the "!".
            if (rowData[3].length() > 0 && rowData[3].charAt(0) == '!') {
                spoor.setTextColor(Color.RED);
                spoor.setText(context.getString(R.string.platform, rowData[3].substring(1)));
            } else {
                spoor.setTextColor(accentTextColor);
                spoor.setText(rowData[3].length() > 0 ? context.getString(R.string.platform, rowData[3]) : "");
            }
            // Field 5 or field 6 equal to exactly "B" greys out the arrival or the departure side;
            // the platform is greyed together with departure. Each branch sets the time and name
            // colours again, because a recycled view still holds the previous row's colours.
            if (rowData.length > 6 && rowData[5].matches("B")) {
                if (rowData[6].matches("B")) {
                    spoor.setTextColor(LICHTGRIJS);
                    aTijd.setTextColor(LICHTGRIJS);
                    vTijd.setTextColor(LICHTGRIJS);
                    stopnaam.setTextColor(LICHTGRIJS);
                } else {
                    aTijd.setTextColor(LICHTGRIJS);
                    vTijd.setTextColor(Color.BLACK);
                    stopnaam.setTextColor(Color.BLACK);
                }
            } else if (rowData.length > 6 && rowData[6].matches("B")) {
                spoor.setTextColor(LICHTGRIJS);
                aTijd.setTextColor(Color.BLACK);
                vTijd.setTextColor(LICHTGRIJS);
                stopnaam.setTextColor(Color.BLACK);
            } else {
                aTijd.setTextColor(Color.BLACK);
                vTijd.setTextColor(Color.BLACK);
                stopnaam.setTextColor(Color.BLACK);
            }
            final View result = rowView;
            // The listener is replaced on every bind. It toggles between the full and compact form
            // by reading the current visibility of details, so it works whatever state the row was
            // bound in.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RitLines rit_lines = result.findViewById(R.id.lines),
                            rit_lines_small = result.findViewById(R.id.lines_small);
                    RelativeLayout details = result.findViewById(R.id.details);
                    if (details.getVisibility() == View.GONE) {
                        details.setVisibility(View.VISIBLE);
                        rit_lines.setVisibility(View.VISIBLE);
                        rit_lines_small.setVisibility(View.GONE);
                    } else {
                        details.setVisibility(View.GONE);
                        rit_lines.setVisibility(View.GONE);
                        rit_lines_small.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else if (itemType == 1) {
            final TextView
                    tvTreindeelNaam = rowView.findViewById(R.id.treindeel_name),
                    tvSnelheid = rowView.findViewById(R.id.speed),
                    tvLocatie = rowView.findViewById(R.id.location);
            final RitRouteView route = rowView.findViewById(R.id.route);
            final RitLines rl = rowView.findViewById(R.id.lines);
            final TreinAfbeelding afbeelding = rowView.findViewById(R.id.treinafbeelding);
            // Train-part rows always draw their line with '0'. A field 2 holding only the
            // placeholder space counts as no speed.
            rl.setData(rowData[0], '0');
            tvTreindeelNaam.setText(rowData[1]);
            if (rowData.length > 2 && rowData[2].length() > 0 && !rowData[2].equals(" ")) {
                tvSnelheid.setText(context.getString(R.string.speed_kmh, rowData[2]));
            } else {
                tvSnelheid.setText("");
            }
            if (rowData.length > 3 && rowData[3].length() > 0) {
                route.setRoute(rowData[3]);
            } else {
                route.setRoute("");
            }
            if (rowData.length > 5 && rowData[5].length() > 0) {
                tvLocatie.setText(rowData[5]);
            } else {
                tvLocatie.setText("");
            }
            // Field 4 is read without a length check, so a train-part row needs at least five
            // fields.
            afbeelding.setAfbeelding(rowData[4]);
        } else if (itemType == 2) {
            final TextView
                    tvStationName = rowView.findViewById(R.id.name),
                    tvDate = rowView.findViewById(R.id.date);
            // With three or more fields, field 2 is the station and fields 0 and 1 give the date
            // and time. Otherwise field 0 is the station and no date is shown.
            if (rowData.length > 2) {
                tvStationName.setText(Verkortingen.getFullName(rowData[2]));
                tvDate.setText(TijdBin.getDatum(context, rowData[0])+" "+TijdBin.getStr(rowData[1]));
            } else {
                tvStationName.setText(Verkortingen.getFullName(rowData[0]));
                tvDate.setText("");
            }
        } else if (itemType == 3) {
            final MapView map = rowView.findViewById(R.id.kaart);
            final TextView requestPermission = rowView.findViewById(R.id.request_permission);
            // With the permission layout there is no map view, so the whole map setup is skipped,
            // as it is for an empty row, which has no map fields.
            if (map != null && rowData.length > 7) {
                // A recycled map row still holds the overlays of its last bind. They are detached,
                // which stops the location updates, before the new ones are added.
                for (Overlay overlay : map.getOverlays()) overlay.onDetach(map);
                map.getOverlays().clear();
                if (mapDelegate != null) {
                    // The delegate is handed the map view on every bind, so after recycling it
                    // holds the one just bound.
                    mapDelegate.setMap(map);
                }

                map.setMultiTouchControls(true);
                map.setBuiltInZoomControls(false);
                IMapController mapController = map.getController();
                mapController.setZoom(19d);

                // Fields 0 to 5 must parse as numbers, or Double.parseDouble throws. They are the
                // start latitude and longitude, the heading in degrees, and the curve coefficients
                // a, b and c.
                double startLat = Double.parseDouble(rowData[0]),
                        startLon = Double.parseDouble(rowData[1]),
                        heading = Double.parseDouble(rowData[2]),
                        a = Double.parseDouble(rowData[3]),
                        b = Double.parseDouble(rowData[4]),
                        c = Double.parseDouble(rowData[5]),
                        s, d;
                int sign;
                // A "!" before the distance in field 6 makes the carriages advance towards
                // decreasing s instead of increasing s.
                if (rowData[6].length() > 0 && rowData[6].charAt(0) == '!') {
                    s = Double.parseDouble(rowData[6].substring(1));
                    sign = -1;
                } else {
                    s = Double.parseDouble(rowData[6]);
                    sign = 1;
                }
                // track is the parabola d = a*s^2 + b*s + c in local metres along/across the heading
                d = s * s * a + s * b + c;
                String materieel = rowData[7];
                mapController.setCenter(new GeoPoint(startLat, startLon));
                map.setTileSource(TileSourceFactory.MAPNIK);
                final CopyrightOverlay copyOverlay = new CopyrightOverlay(context);
                // Attribution text in half-transparent black, right-aligned and small.
                copyOverlay.setTextColor(Color.argb(128, 0, 0, 0));
                copyOverlay.setAlignRight(true);
                copyOverlay.setTextSize(8);
                map.getOverlays().add(copyOverlay);
                if (mapDelegate != null) {
                    // The overlay starts location updates at once. It is detached at the next bind
                    // of this view.
                    final MyLocationNewOverlay myLocationNewOverlay = new MyLocationNewOverlay(
                            new GpsMyLocationProvider(context), map);
                    myLocationNewOverlay.enableMyLocation();
                    myLocationNewOverlay.setDirectionArrow(BitmapFactory.decodeResource(context.getResources(), R.drawable.stickman),
                            BitmapFactory.decodeResource(context.getResources(), R.drawable.mylocation));
                    map.getOverlays().add(myLocationNewOverlay);
                }
                // degrees of latitude/longitude per metre along the heading and perpendicular to it
                double xs_l = Math.cos(Math.toRadians(heading)) / 111111.1d,
                        xs_w = Math.sin(Math.toRadians(heading)) / (Math.cos(Math.toRadians(startLat)) * 111111.1d),
                        xs_lv = Math.cos(Math.toRadians(heading + 90)) / 111111.1d,
                        xs_wv = Math.sin(Math.toRadians(heading + 90)) / (Math.cos(Math.toRadians(startLat)) * 111111.1d),
                        x1 = startLat + xs_l * s + xs_lv * d,
                        y1 = startLon + xs_w * s + xs_wv * d;

                // Each character of field 7 is one unit. Its lengths and resources arrays run in
                // parallel, one image per carriage, and the carriages of all units form one chain.
                for (int i = 0; i < materieel.length(); i++) {
                    MaterieelData typeTrein = new MaterieelData(materieel.charAt(i));
                    for (int j = 0; j < typeTrein.lengths.length; j++) {
                        double length = typeTrein.lengths[j];
                        double step = sign * length;
                        // ds is just the step, and df is how far the curve moves across over that
                        // step. Example: length 20 with a=0 and b=1 gives ds=20 and df=20, a chord
                        // of about 28.28. So s grows by 20*20/28.28, about 14.14, and the carriage
                        // spans 20 metres; with b=0, s grows by the full 20.
                        double sNext = s + step;
                        double ds = sNext - s;
                        double df = sNext * sNext * a + sNext * b + c - d;
                        // advance along the curve so the chord is roughly one carriage long
                        s += step * length / Math.sqrt(ds * ds + df * df);
                        d = s * s * a + s * b + c;

                        double x2 = xs_l * s + startLat + xs_lv * d;
                        double y2 = startLon + xs_w * s + xs_wv * d;

                        GeoPoint GP1 = new GeoPoint(x1, y1), GP2 = new GeoPoint(x2, y2),
                                GPc = new GeoPoint((x1 + x2) / 2.0, (y1 + y2) / 2.0);
                        // The image sits at the midpoint of the carriage's start and end points
                        // and is rotated by the bearing between them.
                        double bearing = GP1.bearingTo(GP2);
                        Drawable img = ResourcesCompat.getDrawable(context.getResources(), typeTrein.resources[j], null);
                        final GroundOverlay overlay = new GroundOverlay();
                        overlay.setPosition(GPc);
                        // mutate gives this overlay its own drawable state, so changes to it do
                        // not reach other drawables loaded from the same resource.
                        overlay.setImage(img.mutate());
                        overlay.setDimensions((float) length);
                        // Each image is turned a quarter turn from the travel bearing. The last
                        // carriage of each unit is turned the opposite way, 180 degrees from the
                        // others.
                        overlay.setBearing((float) bearing - 90f);
                        if (j == typeTrein.lengths.length-1) {
                            overlay.setBearing((float) bearing + 90f);
                        }
                        map.getOverlays().add(overlay);

                        // The end of this carriage becomes the start of the next, including across
                        // units.
                        x1 = x2;
                        y1 = y2;
                    }
                }
            }
        }

        return rowView;
    }
}
