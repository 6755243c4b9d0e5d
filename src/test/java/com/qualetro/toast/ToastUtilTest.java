/*
 * Checks that ToastUtil.show keeps reusing one Toast and applies the given gravity and length.
 * With gravity -1 it restores a fresh Toast's own placement, and null input shows nothing.
 */
package com.qualetro.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.Gravity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void reusesOneToastAndMinusOnePutsBackItsOwnPlacement() {
        // Made only as a reference for the default gravity and y offset.
        Toast plain = Toast.makeText(context, "", Toast.LENGTH_SHORT);

        // The true argument asks for LENGTH_LONG, as the duration check below shows; the
        // two-argument form returns to LENGTH_SHORT.
        ToastUtil.show(context, "top", true, Gravity.TOP);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("top", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.TOP, toast.getGravity());
        assertEquals(0, toast.getYOffset());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());

        ToastUtil.show(context, "again");
        // The same Toast object is reused, now showing the new text with its placement reset.
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals("again", ShadowToast.getTextOfLatestToast());
        assertEquals(plain.getGravity(), toast.getGravity());
        assertEquals(plain.getYOffset(), toast.getYOffset());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
    }

    @Test
    public void nullMessageOrContextShowsNothing() {
        ToastUtil.show(context, (String) null);
        ToastUtil.show(null, "nobody", false, -1);
        // Neither a null message nor a null context leads to a shown toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
