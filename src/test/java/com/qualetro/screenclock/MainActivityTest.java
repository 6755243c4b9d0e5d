/*
 * Runs MainActivity under Robolectric on virtual time. start() builds or rebuilds the activity,
 * optionally from a Bundle made by saved(); idle() advances the main looper; shown() and
 * assertIcon() read back the text and the mode icon. The tests cover each mode's format, the tap
 * and long-press cycles with their toasts, the countdown running out, recreation and pausing.
 * Expected times come from now() and from tagTime offsets against the same virtual clock, so no
 * real waiting is needed.
 */
package com.qualetro.screenclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One hour in milliseconds, used to place tagTime far back or far ahead.
     */
    private static final long HOUR = 3600 * 1000;

    private ActivityController<MainActivity> controller;

    @Before
    public void framesKeepTheClock() {
        // Frames then take no time of their own, so the app's clock moves only by idle().
        ShadowChoreographer.setPaused(true);
    }

    private MainActivity start(Bundle saved) {
        if (controller != null) {
            // The previous activity is paused, stopped and destroyed first, so a test that
            // restarts only ever has one activity running on the shared main looper.
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(MainActivity.class);
        // When a Bundle is given, setup passes it in as saved state, as after a recreation.
        controller = saved == null ? controller.setup() : controller.setup(saved);
        return controller.get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String shown(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_hour)).getText() + ":"
                + ((TextView) activity.findViewById(R.id.tv_minute)).getText();
    }

    private static void assertIcon(MainActivity activity, int resId) {
        ImageView icon = activity.findViewById(R.id.iv_clock_mode);
        assertEquals(resId, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // state_selected only has to appear somewhere in the drawable state array, so the check is
        // ORed over all of it.
        boolean selected = false;
        for (int state : icon.getDrawableState()) {
            selected |= state == android.R.attr.state_selected;
        }
        assertTrue(selected);
    }

    /**
     * In the tests below, mode 1 runs the stopwatch and mode 2 the countdown; tagTime is the
     * millisecond instant that both count from.
     */
    private static Bundle saved(int mode, long tagTime) {
        Bundle bundle = new Bundle();
        bundle.putInt("clockMode", mode);
        bundle.putLong("tagTime", tagTime);
        return bundle;
    }

    private static String now() {
        Calendar calendar = Calendar.getInstance();
        // ShadowSystem gives the virtual time that idle() moves, so this follows idle() rather
        // than the wall clock.
        calendar.setTimeInMillis(ShadowSystem.currentTimeMillis());
        return String.format(Locale.US, "%02d:%02d",
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    @Test
    public void startsFullScreenShowingTheTimeAndKeepsItCurrent() {
        MainActivity activity = start(null);
        idle(500);
        assertEquals(now(), shown(activity));
        assertIcon(activity, R.drawable.ic_tab_clock);
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                flags);

        // 61 s crosses at least one minute boundary, so a clock that stopped after its first
        // update would fail here.
        idle(61_000);
        assertEquals(now(), shown(activity));
    }

    @Test
    public void tapCyclesClockStopwatchCountdownWithIconAndToast() {
        MainActivity activity = start(null);
        View icon = activity.findViewById(R.id.iv_clock_mode);
        idle(500);

        icon.performClick();
        assertEquals("Stopwatch", ShadowToast.getTextOfLatestToast());
        assertIcon(activity, R.drawable.ic_tab_stopwatch);
        idle(200);
        assertEquals("00:00", shown(activity));

        icon.performClick();
        assertEquals("Countdown", ShadowToast.getTextOfLatestToast());
        assertIcon(activity, R.drawable.ic_tab_timer);
        idle(200);
        // The countdown starts from 15 minutes: 200 ms in, 14:59.8 shows as 14:59.
        assertEquals("14:59", shown(activity));

        icon.performClick();
        assertEquals("Clock", ShadowToast.getTextOfLatestToast());
        assertIcon(activity, R.drawable.ic_tab_clock);
        idle(200);
        assertEquals(now(), shown(activity));
    }

    @Test
    public void stopwatchCountsMinutesSecondsThenHoursMinutes() {
        MainActivity activity = start(null);
        activity.findViewById(R.id.iv_clock_mode).performClick();
        // 65.2 s shows as minutes:seconds 01:05. Below, 1 h 2 min 5.5 s shows as hours:minutes
        // 01:02, and 100 h 1 min shows its hours as --.
        idle(65_200);
        assertEquals("01:05", shown(activity));

        activity = start(saved(1, ShadowSystem.currentTimeMillis() - HOUR - 125_000));
        idle(500);
        assertEquals("01:02", shown(activity));

        activity = start(saved(1, ShadowSystem.currentTimeMillis() - 100 * HOUR - 60_000));
        idle(500);
        assertEquals("--:01", shown(activity));
    }

    @Test
    public void countdownShowsHoursMinutesThenStopsWhenRunOut() {
        MainActivity activity = start(saved(2, ShadowSystem.currentTimeMillis() + HOUR));
        idle(500);
        // The countdown ends 15 minutes after tagTime, so 1 h 15 min minus 0.5 s is left, shown as
        // 01:14.
        assertEquals("01:14", shown(activity));

        activity = start(saved(2, ShadowSystem.currentTimeMillis() - 15 * 60_000 + 3_000));
        idle(500);
        // 3 s left minus 0.5 s shows as 00:02; 4 s later the countdown has run out.
        assertEquals("00:02", shown(activity));
        idle(4_000);
        assertEquals("--:--", shown(activity));
        // Nothing is left scheduled on the main looper, so the stopped countdown no longer ticks.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void longPressRestartsStopwatchAndCountdown() {
        MainActivity activity = start(null);
        View icon = activity.findViewById(R.id.iv_clock_mode);
        icon.performClick();
        idle(10_000);
        assertEquals("00:10", shown(activity));

        icon.performLongClick();
        assertEquals("Stopwatch reset", ShadowToast.getTextOfLatestToast());
        idle(200);
        assertEquals("00:00", shown(activity));

        icon.performClick();
        // The tap first moves on to countdown, so this long press resets the countdown, which
        // shows 14:59 after 200 ms.
        icon.performLongClick();
        assertEquals("Countdown reset", ShadowToast.getTextOfLatestToast());
        idle(200);
        assertEquals("14:59", shown(activity));

        icon.performClick();
        icon.performLongClick();
        assertEquals("Clock refreshed", ShadowToast.getTextOfLatestToast());
        idle(200);
        assertEquals(now(), shown(activity));
    }

    @Test
    public void recreationKeepsModeAndStartTime() {
        MainActivity activity = start(null);
        activity.findViewById(R.id.iv_clock_mode).performClick();
        idle(30_000);

        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        activity = start(state);
        idle(500);
        assertIcon(activity, R.drawable.ic_tab_stopwatch);
        // This is 30.5 s after the first start, so the restored activity kept the stopwatch's
        // start time instead of restarting at 00:00.
        assertEquals("00:30", shown(activity));
    }

    @Test
    public void pausedNothingTicksAndResumeTicksAgain() {
        MainActivity activity = start(null);
        activity.findViewById(R.id.iv_clock_mode).performClick();
        idle(5_000);
        controller.pause();
        idle(10_000);
        assertEquals("00:05", shown(activity));

        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(0);
        controller.resume();
        // The flags were cleared before resume, so any nonzero value shows that resume set them
        // again.
        assertTrue(decorView.getSystemUiVisibility() != 0);
        idle(400);
        // 5 s + 10 s paused + 0.4 s = 15.4 s, so time spent paused still counts once ticking
        // resumes.
        assertEquals("00:15", shown(activity));
    }
}
