/*
 * Builds the rail-map screen: a RelativeLayout holding a KaartView, which gets a reference to this
 * fragment, with a station popup layered over it. The popup starts hidden; showStationPopup fills
 * in its title and places it near a tap point, moveStationPopup shifts it and hideStationPopup
 * hides it again. Its two options open the departures or facilities screen for the station named
 * in the title. All three popup methods use views created in onCreateView, so they work only after
 * that has run.
 */
package nl.obdedor.atrein.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import nl.obdedor.atrein.ATreinApp;
import nl.obdedor.atrein.R;
import nl.obdedor.atrein.activities.StationInfoActivity;
import nl.obdedor.atrein.activities.VertrektijdenActivity;
import nl.obdedor.atrein.interfaces.Interface;
import nl.obdedor.atrein.views.KaartView;

/**
 * Spoorkaart
 */
public class Spoorkaart extends Fragment implements Interface {
    private RelativeLayout stationMenu , root;
    private TextView stationMenuTitle;
    TextView optionStationInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity parentActivity = getActivity();

        root = new RelativeLayout( parentActivity );
        // The map is given this fragment so that it can reach the popup methods.
        KaartView kaartView = new KaartView( parentActivity );
        kaartView.setFragment( this );
        root.addView( kaartView );
        // Screen locked in a default position
        RelativeLayout.LayoutParams params = ( RelativeLayout.LayoutParams ) kaartView.
            getLayoutParams();
        // Zero margins pin the map to the top-left corner of the root.
        params.leftMargin = 0;
        params.topMargin = 0;
        kaartView.setLayoutParams( params );

        // Layout with station menu
        stationMenu = ( RelativeLayout ) inflater.inflate( R.layout.station_popup , null );
        stationMenuTitle = stationMenu.findViewById( R.id.station_name);
        TextView optionVertrekTijden = stationMenu.findViewById( R.id.option_vertrektijden);
        optionVertrekTijden.setText( getString( R.string.show_departures ) );
        optionVertrekTijden.setTextColor( Color.BLACK );
        optionVertrekTijden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( getActivity() , VertrektijdenActivity.class );
                // The title text travels as the "station" extra, so it is either the name from a
                // string resource or the title passed to showStationPopup.
                intent.putExtra( "station" , stationMenuTitle.getText().toString() );

                startActivity( intent );
            }
        });

        optionStationInfo = stationMenu.findViewById( R.id.option_stationsinfo);
        optionStationInfo.setText( getString( R.string.show_facilities ) );
        optionStationInfo.setTextColor( Color.BLACK );
        optionStationInfo.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( getActivity() , StationInfoActivity.class );
                intent.putExtra( "station" , stationMenuTitle.getText().toString() );

                startActivity( intent );
            }
        });

        // Added after the map, so the popup is drawn on top of it.
        root.addView( stationMenu );
        hideStationPopup();

        return( root );
    }

    public void hideStationPopup() {
        stationMenu.setVisibility( View.GONE );
    }

    /**
     * Adds the offsets to the current margins, with no clamping: leftMargin 300 and moveX -40 give
     * 260. Unlike showStationPopup, this can push the popup past the root's edges.
     */
    public void moveStationPopup( int moveX , int moveY ) {
        RelativeLayout.LayoutParams stationMenuParams =
            ( RelativeLayout.LayoutParams ) stationMenu.getLayoutParams();
        stationMenuParams.leftMargin += moveX;
        stationMenuParams.topMargin += moveY;
        stationMenu.setLayoutParams( stationMenuParams );
    }

    public void showStationPopup( int X , int Y , String key , String title ) {

        // Keys starting with '8' resolve to the string resource "nr" + key and hide the facilities
        // option; any other key is itself the resource name and shows the option. If no resource
        // exists, getIdentifier returns 0 and the given title is used instead. An empty key throws
        // from charAt, so the code falls back to the title and sets error code 603.
        int nameCode = 0;
        String packageName = getContext().getPackageName();
        try {
            if (key.charAt(0) == '8') {
                nameCode = getResources().getIdentifier("nr" + key, "string", packageName);
                optionStationInfo.setVisibility(View.GONE);
            } else { // Has station info
                nameCode = getResources().getIdentifier(key, "string", packageName);
                optionStationInfo.setVisibility(View.VISIBLE);
            }

            if (nameCode != 0)
                stationMenuTitle.setText( getString(nameCode) );
            else
                stationMenuTitle.setText(title);
        } catch ( Exception e ) {
            ATreinApp.errorCode = 603;
            stationMenuTitle.setText( title );
        }

        RelativeLayout.LayoutParams stationMenuParams =
            ( RelativeLayout.LayoutParams ) stationMenu.getLayoutParams();

        // The menu is placed 5 px right of and 16 px below the tap, but kept 5 px inside the right
        // and bottom edges. For example, root width 1080, menu width 400 and X 900 give min(905,
        // 675) = 675. The menu is measured first: hidden since its creation, it may never have
        // been laid out.
        stationMenu.measure( View.MeasureSpec.UNSPECIFIED , View.MeasureSpec.UNSPECIFIED );
        stationMenuParams.leftMargin =
            Math.min( X + 5, root.getWidth() - stationMenu.getMeasuredWidth() - 5 );
        stationMenuParams.topMargin =
            Math.min( Y + 16, root.getHeight() - stationMenu.getMeasuredHeight() - 5 );
        // Overflow
        stationMenuParams.rightMargin = -320;
        stationMenuParams.bottomMargin = -320;

        stationMenu.setLayoutParams( stationMenuParams );

        // Shown only after its margins are set, so it appears directly in its new place.
        stationMenu.setVisibility(View.VISIBLE);
    }
}
