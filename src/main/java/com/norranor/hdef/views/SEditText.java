/*
 * Text field that takes its typeface from the same custom font attribute STextView reads, looked
 * up through STextView's shared font registry.
 */
package com.norranor.hdef.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.norranor.hdef.R;

public class SEditText extends EditText {

    public SEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 is the font-name attribute shared with STextView.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.STextView);
        if (attributes != null) {
            // Holds null when the layout sets no font attribute, and that null is passed on
            // unchanged.
            final String customFont = attributes.getString(0);
            setFont(customFont);
            // Recycled only after the value has been read out, because the array must not be used
            // once it is returned.
            attributes.recycle();
        }
    }

    void setFont(String font) {
        // Gives a null typeface until Fonts.initFonts has run.
        final Typeface tf =  STextView.Fonts.getInstance().getFont(font);
        setTypeface(tf);
    }
}
