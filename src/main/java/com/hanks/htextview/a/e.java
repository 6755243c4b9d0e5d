/*
 * A text view that forwards its drawing, its progress and each new text to one f, which is bound
 * to this view and its attributes when the view is built, so what appears on screen is whatever f
 * draws.
 */
package com.hanks.htextview.a;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * A d that draws its text through an f, so each text change is animated.
 */
public class e extends d {
    final c a = new f();  // The animation

    public e(Context context, AttributeSet attrs) {
        super(context, attrs);
        a.a(this, attrs, 0);
    }

    // The animation draws the text, so TextView's own drawing is left out.
    @Override
    protected void onDraw(Canvas canvas) {
        a.a(canvas);
    }

    @Override
    public void setProgress(float progress) {
        a.a(progress);
    }

    @Override
    public void a(CharSequence text) {
        a.a(text);
    }
}
