/*
 * Tests f through the app's minute view and through b's two helpers. A whole change is traced from
 * the animator to the characters drawn, then matching and positioning are checked on small inputs.
 */
package com.hanks.htextview.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;

import com.qualetro.screenclock.MainActivity;
import com.qualetro.screenclock.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimatedTextTest {
    // Records each character drawn: its text, x and alpha
    private static class RecordingCanvas extends Canvas {
        final List<String> drawn = new ArrayList<>();

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            // Each entry reads char@x/alpha, so one frame compares as a single list.
            drawn.add(text.subSequence(start, end) + "@" + x + "/" + paint.getAlpha());
        }
    }

    @Test
    public void changeAnimatesToTheNewTextAndProgressRedraws() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        e view = activity.findViewById(R.id.tv_minute);
        // Between the clock's first tick, at 400 ms, and its second, 2 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        view.a("12");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("12", view.getText().toString());
        // 500 ms outlasts the 400 ms animator, so the progress has settled at exactly 1.
        assertEquals(1f, view.a.j, 0f);

        view.a("23");
        // The looper is not idled after this, so the drawn frame uses 0.5 rather than values from
        // the animator.
        view.setProgress(0.5f);
        assertTrue(view.isDirty());
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        // Widths count characters here: both texts start at (width - 2) / 2.
        float start = (view.getWidth() - 2) / 2f;
        // At 0.5 the alpha is (int) (255 * 0.5) = 127. The old '1' fades out at its place, '2' is
        // half way from old index 1 to new index 0, and the new '3' fades in at index 1.
        assertEquals(Arrays.asList("1@" + start + "/127", "2@" + (start + 0.5f) + "/255",
                "3@" + (start + 1) + "/127"), canvas.drawn);
    }

    @Test
    public void matchingPairsEachNewCharacterOnce() {
        // The only '1' in "12" is taken by old index 0, so old index 1 gets -1 and new index 1
        // stays unmatched.
        List<a> list = b.a("11", "12");
        assertEquals(1, list.size());
        assertEquals(0, b.a(0, list));
        assertEquals(-1, b.a(1, list));
        assertTrue(b.b(0, list));
        assertFalse(b.b(1, list));
    }

    @Test
    public void movingCharacterLiesBetweenItsOldAndNewPlace() {
        List<Float> widths = Arrays.asList(10f, 20f);
        // The old place 20 + 0 and the new place 10 + 10 are both 20. The second call, at progress
        // 0, stays at its old place 30 + 10 = 40, not at its new place 0.
        assertEquals(20f, b.a(0, 1, 0.5f, 10f, 20f, widths, widths), 0f);
        assertEquals(40f, b.a(1, 0, 0f, 0f, 30f, widths, widths), 0f);
    }
}
