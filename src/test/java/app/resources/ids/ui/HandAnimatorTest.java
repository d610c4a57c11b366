/*
 * Runs HandAnimator from a preview time to a live time and collects every hour, minute and second
 * value its listener reports into sorted sets. One test drives the hands across midnight on a
 * 24-hour dial, and across 12 on a 12-hour dial in reverse, and checks that each hand takes the
 * short way round. The stubbed TimeSetting and PreviewTimeSetting fix the two times and the
 * 24-hour choice. The main looper is idled for one second so the animation's posted frames run.
 */
package app.resources.ids.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

import watch.face.informative.digital.app.data.PreviewTimeSetting;
import watch.face.informative.digital.app.data.TimeSetting;

@RunWith(RobolectricTestRunner.class)
public class HandAnimatorTest {
    private static long at(int h, int m, int s) {
        // clear() zeroes every field, milliseconds included, so only the hour, minute and second
        // set below vary; the fixed date keeps the times on the same day in the default zone.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2030, Calendar.JANUARY, 2, h, m, s);
        return calendar.getTimeInMillis();
    }

    /**
     * The live setting is stubbed to a fixed time and 24-hour choice so the animation target does
     * not depend on the real clock or locale.
     */
    private static TimeSetting live(Context context, long time, boolean h24) {
        return new TimeSetting(context) {
            @Override public long getCurrentTimeMillis() { return time; }
            @Override public boolean is24Hour() { return h24; }
        };
    }

    private static PreviewTimeSetting preview(Context context, long time) {
        return new PreviewTimeSetting(context) {
            @Override public long getCurrentTimeMillis() { return time; }
        };
    }

    /** Runs one animation; returns the hour, minute and second values the listener heard. */
    private static List<TreeSet<Integer>> run(TimeSetting to, PreviewTimeSetting from, boolean reverse) {
        // Sets keep each value once and in order, so the asserts check which values were passed
        // through, not how often or when.
        TreeSet<Integer> hours = new TreeSet<>();
        TreeSet<Integer> minutes = new TreeSet<>();
        TreeSet<Integer> seconds = new TreeSet<>();
        HandAnimator animator = new HandAnimator();
        animator.setListener(new HandAnimator.HandAnimatorListener() {
            @Override public void onHourChanged(int value) { hours.add(value); }
            @Override public void onMinuteChanged(int value) { minutes.add(value); }
            @Override public void onSecondChanged(int value) { seconds.add(value); }
            @Override public void onAnimationDone() { }
        });
        // The destination comes first and the starting time second; reverse is the third argument.
        animator.animateTo(to, from, reverse);
        // One second of looper time must be enough for the animation to finish.
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        return List.of(hours, minutes, seconds);
    }

    @Test
    public void handsGoTheShortWayRoundTheDial() {
        Context context = RuntimeEnvironment.getApplication();
        // 23:50:55 to 01:05:10 on a 24-hour dial passes midnight, not the day.
        List<TreeSet<Integer>> seen = run(live(context, at(1, 5, 10), true), preview(context, at(23, 50, 55)), false);
        // 23, 0 and 1 show the hour went forward across midnight instead of back through the day.
        assertEquals(new TreeSet<>(List.of(0, 1, 23)), seen.get(0));
        // Minutes 50 to 59 are 10 values and 0 to 5 are 6, 16 in all.
        assertEquals(16, seen.get(1).size()); // 50..59 and 0..5
        // The largest value seen below 50 is 5, so none of 6 to 49 were passed through.
        assertEquals(Integer.valueOf(5), seen.get(1).headSet(50).last());
        // Seconds 55 to 59 are 5 values and 0 to 10 are 11, 16 in all.
        assertEquals(16, seen.get(2).size()); // 55..59 and 0..10

        // 11 to 1 on a 12-hour dial passes 12 (reported as 0); reversed, the same short way back.
        seen = run(live(context, at(13, 0, 0), false), preview(context, at(11, 0, 0)), true);
        // From 11 to 13 on a 12-hour dial the hour passes 12, reported as 0, and ends at 1.
        assertEquals(new TreeSet<>(List.of(0, 1, 11)), seen.get(0));
        // Both times are on the hour, so the minute hand reports only 0.
        assertEquals(new TreeSet<>(List.of(0)), seen.get(1));
    }
}
