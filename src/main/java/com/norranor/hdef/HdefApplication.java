package com.norranor.hdef;

import android.app.Application;

import com.norranor.hdef.views.STextView;

/**
 * The application: loads the fonts before any layout inflates (see STextView).
 */
public class HdefApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        STextView.Fonts.getInstance().initFonts(this);
    }
}
