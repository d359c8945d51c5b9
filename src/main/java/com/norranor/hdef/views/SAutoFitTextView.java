/*
 * Auto-fitting text view whose typeface is picked by a font name in the STextView styleable
 * attributes and looked up in the shared STextView.Fonts registry.
 */
package com.norranor.hdef.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.norranor.hdef.R;

import me.grantland.widget.AutofitTextView;

public class SAutoFitTextView extends AutofitTextView {
    /**
     * This constructor reads no attributes, so the view keeps its default typeface.
     */
    public SAutoFitTextView(Context context) {
        super(context);
    }

    public SAutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SAutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.STextView);
        if (attributes != null) {
            // Index 0 is the first STextView styleable attribute; an unset attribute gives null,
            // which getFont maps to the light face once initFonts has run.
            final String customFont = attributes.getString(0);
            setFont(customFont);
            attributes.recycle();
        }
    }

    void setFont(String font) {
        final Typeface tf = STextView.Fonts.getInstance().getFont(font);
        setTypeface(tf);
    }
}
