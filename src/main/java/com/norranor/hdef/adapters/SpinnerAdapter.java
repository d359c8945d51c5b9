package com.norranor.hdef.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.norranor.hdef.R;

/**
 * Spinner of plain texts. Each row, the shown one and the drop-down ones, is the given layout with
 * its text in the TextView spinner_text.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int layout, String[] items) {
        super(context, layout, R.id.spinner_text, items);
    }
}
