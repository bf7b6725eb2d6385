/*
 * Shared int constants that classes pick up by implementing the interface: dialog IDs, screen
 * codes, layout size shortcuts and colors.
 */
package nl.obdedor.atrein.interfaces;

import android.view.ViewGroup;

/**
 * Overzicht van gedeelde constanten
 */

public interface Interface {

    // Dialogen
    int DATE_DIALOG_ID = 0;
    int TIME_DIALOG_ID = 1;
    int PROGRESS_DIALOG_ID = 2;

    /**
     * The codes are distinct but not consecutive, so compare them by name and not by order or
     * range.
     */
    int VERSTORINGEN = 0;
    int REISPLANNER = 1;
    int VERTREKTIJDEN = 2;
    int REISOVERZICHT = 4;
    int REISDETAIL = 5;
    int WERKINFO = 6;
    int WERKZAAMHEDEN = 8;
    int RITINFO = 22;
    int STATIONSINFO = 21;

    int LOCATIE = 10;
    int INSTELLINGEN = 99;

    int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    int FILL = ViewGroup.LayoutParams.FILL_PARENT;

    /**
     * Colors are packed ARGB ints; the leading FF byte makes each one fully opaque.
     */
    int WIT = 0xFFFFFFFF;
    int ROOD = 0xFFFF0000;
    int GEEL = 0xFFFFFFCC;
    int ZWART = 0xFF000000;
    int GRIJS = 0xFFB4B4B4;
    int DONKERGRIJS = 0xFF7F7F7F;
    int LICHTGRIJS = 0xFFD4D4D4;
    int GRIJSBLAUW = 0xFF3DA4CC;
    int LICHTBLAUW = 0xFFE6E6FF;
    int DONKERBLAUW = 0xFF0033AA;
    int HEELDONKERBLAUW = 0xFF034686;
    int MIDDELBLAUW = 0xFF356000;

}
