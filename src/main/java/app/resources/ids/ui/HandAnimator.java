/*
 * Animates a clock's hour, minute and second hands from one time to another over 500 ms and
 * reports each intermediate value through HandAnimatorListener. animateTo first cancels any set in
 * progress. It takes start values from the PreviewTimeSetting and end values from the TimeSetting,
 * swapping them when reverse is true. It then shifts each pair so the hand moves the short way and
 * plays three linear ValueAnimators together in one AnimatorSet. The running flag follows that
 * set's start, end and cancel callbacks, and cancelAnimation also clears it.
 */
package app.resources.ids.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import watch.face.informative.digital.app.data.PreviewTimeSetting;
import watch.face.informative.digital.app.data.TimeSetting;

public class HandAnimator {
    public interface HandAnimatorListener {
        void onHourChanged(int value);

        void onMinuteChanged(int value);

        void onSecondChanged(int value);

        void onAnimationDone();
    }

    public HandAnimatorListener listener;
    /**
     * Holds the set from the latest animateTo; it is null before the first call and after
     * cancelAnimation.
     */
    public AnimatorSet animatorSet = null;
    public boolean running = false;

    public boolean isRunning() {
        return this.running;
    }

    public void setListener(HandAnimatorListener listener) {
        this.listener = listener;
    }

    public void animateTo(final TimeSetting timeSetting, final PreviewTimeSetting oldTimeSetting, boolean reverse) {
        // Cancelling first means only one set drives the listener at a time, so two animations
        // never report interleaved values.
        this.cancelAnimation();
        int startH = oldTimeSetting.getHour();
        int startM = oldTimeSetting.getMinute();
        int startS = oldTimeSetting.getSecond();
        int endH = timeSetting.getHour();
        int endM = timeSetting.getMinute();
        int endS = timeSetting.getSecond();
        // In 12-hour mode hours come from getHour12. Both modes report values modulo max, so an
        // animated 12 is reported as 0 in 12-hour mode.
        final int max = timeSetting.is24Hour() ? 24 : 12;
        if (!timeSetting.is24Hour()) {
            startH = oldTimeSetting.getHour12();
            endH = timeSetting.getHour12();
        }

        if (reverse) {
            int tmpH = endH;
            endH = startH;
            startH = tmpH;
            int tmpS = endS;
            endS = startS;
            startS = tmpS;
            int tmpM = endM;
            endM = startM;
            startM = tmpM;
        }

        // go the short way round the dial
        if (endH - startH > max / 2) {
            // Example in 12-hour mode: from 1 to 11, 11 - 1 = 10 exceeds 6, so the start becomes
            // 13 and the values run 13 down to 11, reported as 1, 0, 11. A gap of exactly max / 2
            // is left unchanged.
            startH += max;
        } else if (startH - endH > max / 2) {
            endH += max;
        }

        // Minutes and seconds unwrap by 60 the same way: from 55 to 5, 55 - 5 = 50 exceeds 30, so
        // the end becomes 65 and 55..65 is reported modulo 60 as 55..59, then 0..5.
        if (startM - endM > 30) {
            endM += 60;
        } else if (endM - startM > 30) {
            startM += 60;
        }

        if (endS - startS > 30) {
            startS += 60;
        } else if (startS - endS > 30) {
            endS += 60;
        }

        LinearInterpolator interpolator = new LinearInterpolator();
        ValueAnimator hourAnimator = ValueAnimator.ofInt(startH, endH);
        hourAnimator.setDuration(500L);
        hourAnimator.setInterpolator(interpolator);
        hourAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (HandAnimator.this.listener != null) {
                    int hour = (Integer) animation.getAnimatedValue() % max;
                    HandAnimator.this.listener.onHourChanged(hour);
                }
            }
        });
        ValueAnimator minuteAnimator = ValueAnimator.ofInt(startM, endM);
        minuteAnimator.setDuration(500L);
        minuteAnimator.setInterpolator(interpolator);
        minuteAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (HandAnimator.this.listener != null) {
                    int minute = (Integer) animation.getAnimatedValue() % 60;
                    HandAnimator.this.listener.onMinuteChanged(minute);
                }
            }
        });
        ValueAnimator secondAnimator = ValueAnimator.ofInt(startS, endS);
        secondAnimator.setDuration(500L);
        secondAnimator.setInterpolator(interpolator);
        secondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (HandAnimator.this.listener != null) {
                    int second = (Integer) animation.getAnimatedValue() % 60;
                    HandAnimator.this.listener.onSecondChanged(second);
                }
            }
        });
        // All three animators share the 500 ms duration and one LinearInterpolator, so the hands
        // arrive together and onAnimationDone is reported once for the whole set.
        this.animatorSet = new AnimatorSet();
        this.animatorSet.playTogether(hourAnimator, minuteAnimator, secondAnimator);
        this.animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                HandAnimator.this.running = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            	HandAnimator.this.running = false;
                if (HandAnimator.this.listener != null) {
                    HandAnimator.this.listener.onAnimationDone();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            	HandAnimator.this.running = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        this.animatorSet.start();
    }

    public void cancelAnimation() {
        if (this.animatorSet != null) {
            // Android's cancel delivers onAnimationCancel and then onAnimationEnd to a started
            // set, so onAnimationDone may still reach the listener here.
            this.animatorSet.cancel();
            this.animatorSet = null;
        }
        this.running = false;
    }
}
