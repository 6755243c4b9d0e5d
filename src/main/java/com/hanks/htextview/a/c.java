package com.hanks.htextview.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for a text change animation. It holds the old and current text, their per-character widths
 * and a progress value, and subclasses draw.
 */
public abstract class c {
    protected d g;  // The view being animated
    protected CharSequence d;  // Old text
    protected CharSequence c;  // Current text
    protected float j;  // Progress
    protected TextPaint e;  // Paint for the current text
    protected TextPaint f;  // Paint for the old text
    protected int width;  // View width
    protected int height;  // View height
    protected float k;  // Text size
    protected List<Float> h = new ArrayList<>();  // Character widths of the current text
    protected List<Float> i = new ArrayList<>();  // Character widths of the old text
    protected float l = 0f;  // Left of the first line

    // Called once the view has been laid out
    protected abstract void a();

    public void a(float progress) {
        // Each progress change redraws the view.
        j = progress;
        g.invalidate();
    }

    public void a(Canvas canvas) {
        b(canvas);
    }

    protected abstract void b(Canvas canvas);

    public void a(d textView, AttributeSet attrs, int defStyle) {
        g = textView;
        // Old text starts empty, so the first text has nothing to match against.
        d = "";
        c = textView.getText();
        // Progress starts at 1, the finished state.
        j = 1;
        e = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        f = new TextPaint(e);
        textView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on the first layout, so sizes are read only
                        // once. The older method name is used below API 16.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            g.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            g.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                        k = g.getTextSize();
                        width = g.getWidth();
                        height = g.getHeight();
                        // getLayout() is read only here, after layout has run.
                        l = g.getLayout().getLineLeft(0);
                        a();
                    }
                });
        // Measures right away with the text and size known at setup. Size and width are read again
        // once laid out.
        b();
    }

    // Measures every character of the current and the old text
    private void b() {
        k = g.getTextSize();
        e.setTextSize(k);
        e.setColor(g.getCurrentTextColor());
        e.setTypeface(g.getTypeface());
        h.clear();
        for (int index = 0; index < c.length(); index++) {
            // Each character is measured alone, so spacing between pairs is not included in the
            // sums b.a builds from these.
            h.add(e.measureText(c.charAt(index) + ""));
        }

        f.setTextSize(k);
        f.setColor(g.getCurrentTextColor());
        f.setTypeface(g.getTypeface());
        i.clear();
        for (int index = 0; index < d.length(); index++) {
            i.add(f.measureText(d.charAt(index) + ""));
        }
    }

    public void a(CharSequence text) {
        // Order matters: current becomes old before remeasuring, and both hooks run with the new
        // widths already in h and i.
        g.setText(text);
        d = c;
        c = text;
        b();
        c(text);
        b(text);
    }

    // Hooks run, in this order, after the text has changed
    protected abstract void c(CharSequence text);

    protected abstract void b(CharSequence text);
}
