package com.briterix.tvremoteforpanasonic;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

// The header's text view; no font file ships, so it keeps the system's font.
public class COM_RMOT_FontTextView extends AppCompatTextView {

    /**
     * Layout inflation calls this two-argument constructor with the XML attributes.
     */
    public COM_RMOT_FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
