// Stands in for Google Maps' SupportMapFragment (com.google.android.gms.maps), which no registry
// serves. It shows a plain placeholder instead of map tiles; its GoogleMap logs what it is asked
// to show.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A fragment holding a map.
 */
public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap();
        TextView placeholder = new TextView(inflater.getContext());
        placeholder.setText("Mapa");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        return placeholder;
    }

    /**
     * The map, once the fragment's view exists; null before.
     */
    public GoogleMap getMap() {
        return map;
    }
}
