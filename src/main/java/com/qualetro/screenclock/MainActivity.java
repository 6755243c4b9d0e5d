/*
 * Full-screen clock that shows two two-digit fields on d views, in clock, stopwatch or countdown
 * mode. tickTask computes the fields for clockMode and reposts itself on the shared static
 * handler. clockMode and tagTime are the shared state. Tapping the mode icon cycles the mode, and
 * a long press resets tagTime. Ticking starts in onResume and ends once isResumed turns false.
 * Both values survive recreation through the saved-instance bundle.
 */
package com.qualetro.screenclock;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.qualetro.toast.ToastUtil;
import com.hanks.htextview.a.d;

import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends Activity {

    /**
     * Countdown length: 15 × 60 × 1000 = 900000 ms, counted from tagTime in mode 2.
     */
    private static long countdownMillis = 15 * 60 * 1000;

    private d hourView;
    private d minuteView;
    private ImageView modeIcon;
    private Calendar calendar = Calendar.getInstance();
    private int clockMode = 0;  // 0 clock, 1 stopwatch, 2 countdown
    /**
     * Start point for the stopwatch and the countdown; set at creation, by a long press, or from
     * the bundle.
     */
    private long tagTime = System.currentTimeMillis();
    private View decorView;
    /**
     * tickTask checks this flag to stop rescheduling while paused; onResume sets it back and posts
     * again.
     */
    private boolean isResumed = true;
    private static Handler handler = new Handler();

    /**
     * Applied in onResume; the sticky immersive flag brings the bars back hidden after the user
     * swipes them in.
     */
    private final int systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |  // Hide navigation bar
            View.SYSTEM_UI_FLAG_FULLSCREEN |  // Hide status bar
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the tick chain.
            if (!isResumed) {
                return;
            }
            String hour, minute;
            int delayMs;

            switch (clockMode) {
                case 1:  // Stopwatch
                    // Elapsed seconds split into parts, e.g. 3725 s gives 1 h, 2 min, 5 s.
                    int secSpent = (int) ((System.currentTimeMillis() - tagTime) / 1000);
                    int hourSpent = secSpent / 60 / 60;
                    int minuteSpent = secSpent / 60 % 60;
                    int secondSpent = secSpent % 60;
                    // Over an hour the fields show hours and minutes, refreshed every 2 s; 100
                    // hours or more cannot fit two digits, so "--" is shown.
                    if (hourSpent > 0) {
                        hour = hourSpent < 100 ?
                                String.format(Locale.US, "%02d", hourSpent) : "--";
                        minute = String.format(Locale.US, "%02d", minuteSpent);
                        delayMs = 2000;
                    } else {
                        hour = String.format(Locale.US, "%02d", minuteSpent);
                        minute = String.format(Locale.US, "%02d", secondSpent);
                        delayMs = 1000;
                    }
                    break;
                case 2:  // Countdown
                    long endTimeMillis = tagTime + countdownMillis;
                    // Example: tagTime 10 s ago gives 890 s remaining, shown as "14" and "50".
                    int secondRest = (int) ((endTimeMillis - System.currentTimeMillis()) / 1000);
                    // Once the remaining time is negative, break is skipped and control falls into
                    // default, which shows "--" and stops ticking.
                    if (secondRest >= 0) {
                        int hourRest = secondRest / 60 / 60;
                        int minuteRest = secondRest / 60 % 60;
                        int secondReal = secondRest % 60;
                        if (hourRest > 0) {
                            hour = hourRest < 100 ?
                                    String.format(Locale.US, "%02d", hourRest) : "--";
                            minute = String.format(Locale.US, "%02d", minuteRest);
                            delayMs = 2000;
                        } else {
                            hour = String.format(Locale.US, "%02d", minuteRest);
                            minute = String.format(Locale.US, "%02d", secondReal);
                            delayMs = 1000;
                        }
                        break;
                    }
                // Reached when the countdown has ended or the mode is unknown; the display stays
                // frozen until a mode switch, a reset or a resume posts tickTask again.
                default:
                    hour = minute = "--";
                    delayMs = 0;  // No further ticks
                    break;
                case 0:  // Clock
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    int hourNow = calendar.get(Calendar.HOUR_OF_DAY);
                    int minuteNow = calendar.get(Calendar.MINUTE);
                    hour = String.format(Locale.US, "%02d", hourNow);
                    minute = String.format(Locale.US, "%02d", minuteNow);
                    delayMs = 2000;
                    break;
            }

            // Only a positive delay reposts the task, so a zero delay ends the chain.
            if (delayMs > 0) {
                handler.postDelayed(this, delayMs);
            }

            // a is called only when the text differs, so unchanged fields are not set again on
            // every tick.
            if (!hour.equals(hourView.getText())) {
                hourView.a(hour);
            }
            if (!minute.equals(minuteView.getText())) {
                minuteView.a(minute);
            }
        }
    };

    private void updateModeIcon(int clockMode) {
        switch (clockMode) {
            case 2:
                modeIcon.setImageResource(R.drawable.ic_tab_timer);
                break;
            case 1:
                modeIcon.setImageResource(R.drawable.ic_tab_stopwatch);
                break;
            case 0:
                modeIcon.setImageResource(R.drawable.ic_tab_clock);
                break;
        }

        // Merges the selected state into the icon's drawable state.
        modeIcon.setImageState(new int[] {android.R.attr.state_selected}, true);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // With no bundle, the field defaults stay in place: clock mode, and tagTime at
            // creation.
            clockMode = savedInstanceState.getInt("clockMode", 0);
            tagTime = savedInstanceState.getLong("tagTime", 0);
        }
    }

    private void showModeToast(int clockMode) {
        switch (clockMode) {
            case 2:
                ToastUtil.show(this, R.string.toast_mode_timer);
                break;
            case 1:
                ToastUtil.show(this, R.string.toast_mode_stopwatch);
                break;
            case 0:
                ToastUtil.show(this, R.string.toast_mode_clock);
                break;
        }
    }

    private void initViews() {
        decorView = this.getWindow().getDecorView();

        hourView = findViewById(R.id.tv_hour);
        minuteView = findViewById(R.id.tv_minute);
        modeIcon = findViewById(R.id.iv_clock_mode);

        // Posted so that it runs after layout, when the sizes are known. Text size is 80% of the
        // smaller side; a 500 × 300 px view gives 240 px. The minute view uses the same size.
        hourView.post(new Runnable() {
            @Override
            public void run() {
                int width = hourView.getWidth();
                int height = hourView.getHeight();
                float textSize = Math.min(width, height) * 0.8f;
                hourView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                minuteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        });

        modeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchMode();
            }
        });

        modeIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so no click follows.
                resetMode();
                return true;
            }
        });
    }

    private void showResetToast(int clockMode) {
        switch (clockMode) {
            case 2:
                ToastUtil.show(this, R.string.toast_reset_timer);
                break;
            case 1:
                ToastUtil.show(this, R.string.toast_reset_stopwatch);
                break;
            case 0:
                ToastUtil.show(this, R.string.toast_reset_clock);
                break;
        }
    }

    private void refreshModeIconLater() {
        // Sets the icon again 500 ms after onPostCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateModeIcon(clockMode);
            }
        }, 500);
    }

    /**
     * Cycles 0 → 1 → 2 → 0 and leaves any other value unchanged. tagTime is kept, so the stopwatch
     * and the countdown go on from the last reset.
     */
    private void switchMode() {
        if (clockMode == 0) {
            clockMode = 1;
        } else if (clockMode == 1) {
            clockMode = 2;
        } else if (clockMode == 2) {
            clockMode = 0;
        }

        // Removing the pending tick first keeps a single tick chain alive.
        handler.removeCallbacks(tickTask);
        handler.postDelayed(tickTask, 200);
        updateModeIcon(clockMode);

        showModeToast(clockMode);
    }

    private void resetMode() {
        // Restarts the stopwatch and the countdown; in clock mode only the toast shows a change.
        tagTime = System.currentTimeMillis();  // Reset timer

        handler.removeCallbacks(tickTask);
        handler.postDelayed(tickTask, 200);
        updateModeIcon(clockMode);

        showResetToast(clockMode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the views.
        setContentView(R.layout.main);
        restoreState(savedInstanceState);
        initViews();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        refreshModeIconLater();
    }

    @Override
    protected void onResume() {
        super.onResume();

        isResumed = true;

        decorView.setSystemUiVisibility(systemUiFlags);

        // onResume may run several times; without this removal, each run would start another
        // chain.
        handler.removeCallbacks(tickTask);  // Avoid duplicate.
        handler.postDelayed(tickTask, 400);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The handler is static, so the pending tick is removed from it here.
        handler.removeCallbacks(tickTask);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones restoreState reads.
        outState.putInt("clockMode", clockMode);
        outState.putLong("tagTime", tagTime);
    }
}
