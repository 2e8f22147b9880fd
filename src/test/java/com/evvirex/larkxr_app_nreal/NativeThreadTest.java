/*
 * Checks that SetPoseOffset returns -1 before ContextInit and after ContextStop, and 0 in between.
 * It also checks that the input and recenter calls are linked natively while the context is up.
 */
package com.evvirex.larkxr_app_nreal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeThreadTest {

    @Test
    public void poseOffsetAnswersOnlyWhileANativeContextIsUp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This thread is never started with start(), yet ContextInit is still expected to bring
        // its context up.
        NativeThread thread = new NativeThread(activity.getAssets(), activity);
        assertEquals(-1, thread.SetPoseOffset(0.5f, 0f, -0.5f));

        thread.ContextInit(0, 1.0f);
        assertEquals(0, thread.SetPoseOffset(0.5f, 0f, -0.5f));
        // the calls below throw UnsatisfiedLinkError when nothing native stands behind them
        thread.setButtonState(1, true);
        thread.setFloatInput(2, 0.5f);
        thread.recenterWorld();
        thread.recenterController(1);

        // After ContextStop, SetPoseOffset must report -1 again, as it did before ContextInit.
        thread.ContextStop();
        assertEquals(-1, thread.SetPoseOffset(0.5f, 0f, -0.5f));
    }
}
