/*
 * Animates a change between two texts. On each change the matches in m are rebuilt, and a 400 ms
 * animator runs the progress from 0 to 1 through a(float). On each frame the first loop draws d's
 * characters, either moving or fading out, and the second loop fades in c's unmatched characters.
 */
package com.hanks.htextview.a;

import android.animation.ValueAnimator;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the characters that the old and the new text share to their new place, fades the rest of
 * the old text out and the new characters in.
 */
public class f extends c {
    private List<a> m = new ArrayList<>();  // Old characters matched in the new text
    private final ValueAnimator n = ValueAnimator.ofFloat(0, 1);  // Runs the progress from 0 to 1

    public f() {
        n.setDuration(400);
        n.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // This is the same entry point that e.setProgress uses, so animator frames and a
                // progress set by hand take one path.
                a((float) animation.getAnimatedValue());
            }
        });
    }

    // Widths are measured again on each change, so nothing waits for layout.
    @Override
    protected void a() {
    }

    @Override
    protected void c(CharSequence text) {
        m = b.a(d, c);
    }

    // A change during a run starts over from progress 0.
    @Override
    protected void b(CharSequence text) {
        n.cancel();
        n.start();
    }

    @Override
    protected void b(Canvas canvas) {
        float y = g.getBaseline();
        // Both texts are centred in the view.
        float newStartX = (g.getWidth() - a(h)) / 2;
        float oldStartX = (g.getWidth() - a(i)) / 2;

        // Paint e is used again for the characters that fade in below, so its alpha is set twice:
        // full for the moving characters here, then 255 * j.
        e.setAlpha(255);
        f.setAlpha((int) (255 * (1 - j)));
        for (int index = 0; index < d.length(); index++) {
            int target = b.a(index, m);
            if (target != -1) {
                float x = b.a(index, target, j, newStartX, oldStartX, h, i);
                canvas.drawText(d, index, index + 1, x, y, e);
            } else {
                // An unmatched character keeps its place in the i layout: the start plus the
                // widths before it. For example, widths [10, 20] put index 1 at oldStartX + 10.
                canvas.drawText(d, index, index + 1, oldStartX + a(i.subList(0, index)), y, f);
            }
        }

        e.setAlpha((int) (255 * j));
        for (int index = 0; index < c.length(); index++) {
            // Characters that the first loop already drew as moving are skipped here, so none is
            // drawn twice.
            if (!b.b(index, m)) {
                canvas.drawText(c, index, index + 1, newStartX + a(h.subList(0, index)), y, e);
            }
        }
    }

    // Sum of the given widths
    private static float a(List<Float> widths) {
        float sum = 0;
        for (float width : widths) {
            sum += width;
        }
        return sum;
    }
}
