/*
 * About screen that builds its view in code: a white scroll view holding one black text view with
 * the app name, the installed version and the credits text.
 */
package nl.obdedor.atrein;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import nl.obdedor.atrein.interfaces.Interface;

public class Over extends Activity implements Interface {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        String versionName;
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        TextView textView = new TextView(this);
        scroll.setBackgroundColor(WIT);
        scroll.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        textView.setTextColor(ZWART);
        // Padding values are raw pixels, not scaled for screen density.
        textView.setPadding(4, 20, 4, 4);
        try {
            // The version comes from the installed package info; if the lookup fails, a fixed
            // fallback is shown and errorCode is set to 103.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            versionName = "7";
            ATreinApp.errorCode = 103;
        }
        // The text is a Dutch literal rather than a string resource, so it does not follow the
        // language chosen in the main activity.
        textView.setText("ActuTrein Lite voor Android\nVersie " + versionName + "\n\u00a9 Jan Jansen 2010-2018\n\nActuTrein is een app voor het geven van treinreisinfo in Nederland en de rest van Europa.\nActuTrein is ontworpen om weinig dataverkeer te gebruiken en kan daardoor sneller laden dan conventionele apps van vervoerders.\n\nVoor het opslaan van meerdere favoriete stations en favorieten reizen, kan de betaalde versie van deze app gedownload worden uit de Play Store.\n\nDe maker van dit programma is niet aansprakelijk voor de gevolgen van onjuiste reisinfo.\nBugs, tips en opmerkingen over deze applicatie kunnen graag gemaild worden naar \njan.jansen@mail.example.\n\nDank aan hen die hebben geholpen met testen en ook speciaal dank aan Kees van \nwww.treinfotos.example, van wie ik afbeeldingen heb mogen gebruiken voor deze applicatie.");
        scroll.addView(textView);
        setContentView(scroll);
    }
}
