/*
 * Text view that sets its typeface from a font name given in layout attributes, plus Fonts, a
 * lazily created shared registry of four typefaces loaded from assets. initFonts must run before
 * such views are inflated, because until then every lookup returns null.
 */
package com.norranor.hdef.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norranor.hdef.R;

import org.apache.commons.lang3.StringUtils;

public class STextView extends TextView {


    public STextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.STextView);
        if (attributes != null) {
            final String customFont = attributes.getString(0);
            setFont(customFont);
            attributes.recycle();
        }
    }


    void setFont(String font) {
        final Typeface tf = Fonts.getInstance().getFont(font);
        setTypeface(tf);
    }

    /**
     * Setting a background can replace the padding with the drawable's own, so the four paddings
     * are saved first and put back afterwards.
     */
    @Override public void setBackgroundResource(int resid) {
        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        int pr = getPaddingRight();
        int pb = getPaddingBottom();
        super.setBackgroundResource(resid);
        setPadding(pl, pt, pr, pb);
    }

    public static class Fonts {
        private static final String FONT_ASSETS_PATH = "";
        private static Fonts instance = null;


        private Typeface light = null;
        private String liteFont = null;
        private Typeface bold = null;
        private String boldFont = null;
        private Typeface italic = null;
        private String italicFont = null;
        private Typeface italicBold = null;
        private String italicBoldFont = null;


        private Fonts() {
        }

        public static Fonts getInstance() {
            if (instance == null) instance = new Fonts();
            return instance;
        }

        /**
         * Names are compared case-insensitively in the order bold-italic, italic, bold: if the
         * bold name is "Sans-Bold.ttf", "SANS-BOLD.TTF" returns bold, while null or an unknown
         * name falls through to light.
         */
        public Typeface getFont(String font) {
            if (StringUtils.equalsIgnoreCase(font, italicBoldFont)) return italicBold;
            if (StringUtils.equalsIgnoreCase(font, italicFont)) return italic;
            if (StringUtils.equalsIgnoreCase(font, boldFont)) return bold;
            return light;
        }

        /**
         * Each name read from string resources serves both as the asset path, with an empty
         * prefix, and as the key getFont compares against.
         */
        public void initFonts(Context ctx) {
            liteFont = ctx.getResources().getString(R.string.font_lite);
            light = Typeface.createFromAsset(ctx.getAssets(), FONT_ASSETS_PATH + liteFont);
            boldFont = ctx.getResources().getString(R.string.font_bold);
            bold = Typeface.createFromAsset(ctx.getAssets(), FONT_ASSETS_PATH + boldFont);
            italicFont = ctx.getResources().getString(R.string.font_italic);
            italic = Typeface.createFromAsset(ctx.getAssets(), FONT_ASSETS_PATH + italicFont);
            italicBoldFont = ctx.getResources().getString(R.string.font_bold_italic);
            italicBold = Typeface.createFromAsset(ctx.getAssets(), FONT_ASSETS_PATH + italicBoldFont);
        }
    }

}
