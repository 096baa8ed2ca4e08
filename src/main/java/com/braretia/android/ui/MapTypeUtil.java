/*
 * Maps the stored map type index to GoogleMap's constants and lets the user pick a type. The
 * choice is saved to Prefs and applied to the map in the same tap.
 */
package com.braretia.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import co.fitcloud.R;

import com.braretia.android.Prefs;
import com.google.android.gms.maps.GoogleMap;

/**
 * Map type choice: the stored index 0 normal, 1 satellite, 2 terrain, 3 hybrid.
 */
public class MapTypeUtil {

    /** GoogleMap's MAP_TYPE_NORMAL, SATELLITE, TERRAIN, HYBRID. */
    static final int[] googleTypes = {1, 2, 3, 4};

    public static int toGoogleMapType(int prefIndex) {
        // Any index outside 0..3 falls back to normal, e.g. 5 or -1 gives 1.
        return prefIndex >= 0 && prefIndex < googleTypes.length ? googleTypes[prefIndex] : googleTypes[0];
    }

    public static void showMapTypeDialog(final Activity activity, final GoogleMap map) {
        String[] names = activity.getResources().getStringArray(R.array.recscreens_map_types);
        // The stored index pre-checks the matching name in the list.
        new AlertDialog.Builder(activity).setSingleChoiceItems(names, Prefs.getMapType(activity), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Prefs.setMapType(activity, which);
                map.setMapType(toGoogleMapType(which));
                dialog.dismiss();
            }
        }).show();
    }
}
