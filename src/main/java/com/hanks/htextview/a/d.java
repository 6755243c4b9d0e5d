/*
 * Abstract TextView subclass whose three constructors chain down to the last one, with null
 * attributes and a zero default style. Subclasses supply the progress setter and the text
 * replacement method a.
 */
package com.hanks.htextview.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public abstract class d extends TextView {
    public d(Context context) {
        this(context, null);
    }

    public d(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public d(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setProgress(float progress);

    // Replaces the shown text
    public abstract void a(CharSequence text);
}
