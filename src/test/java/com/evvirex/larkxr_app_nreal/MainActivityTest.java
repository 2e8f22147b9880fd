/*
 * Drives MainActivity through Robolectric and checks what reaches the native side. It covers
 * context start and stop, the server dialog, the height dialog with held-button repeats and
 * saving, the pose offset dialog, back navigation and controller input. Most checks read state
 * back through NativeThread's getters or the activity's package-private fields. The main looper is
 * idled wherever a dialog action or tick runs through it.
 */
package com.evvirex.larkxr_app_nreal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs every main-looper task due now, without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startBringsUpTheNativeContextAndDestroyStopsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_APPLI_NAME, "demo");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();

        assertTrue(activity.nativeThread.isAlive());
        assertEquals(1.6f, activity.initialHMDHeight, 0f);
        // A status of 0 shows that a native context is up; after destroy, the same call must
        // return -1.
        assertEquals(0, activity.nativeThread.SetPoseOffset(0f, 0f, 0f));

        controller.pause().stop().destroy();
        assertEquals(-1, activity.nativeThread.SetPoseOffset(0f, 0f, 0f));
    }

    @Test
    public void serverDialogSendsTheAddressAndShowsWhatTheNativeSideHolds() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.setup_button).performClick();
        // The server dialog is an AppCompat dialog, not one of the activity's fields, so it is
        // fetched as the latest dialog shown.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText ip = ((TextInputLayout) dialog.findViewById(R.id.text_input_ip)).getEditText();
        EditText port = ((TextInputLayout) dialog.findViewById(R.id.text_input_port)).getEditText();

        ip.setText("127.0.0.1");
        // Port 0 is submitted, yet the native side is expected to report 8181 afterwards, not 0.
        port.setText("0");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("127.0.0.1", activity.nativeThread.GetServerIp());
        assertEquals(8181, activity.nativeThread.GetServerPort());

        // Reopening refills the same fields from the native side, so the port field shows 8181
        // again.
        activity.findViewById(R.id.setup_button).performClick();
        assertEquals("8181", port.getText().toString());
        ip.setText("localhost");
        // "80a" is not a number; the stored address is expected to stay unchanged, so neither the
        // host nor the port is taken.
        port.setText("80a");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("127.0.0.1", activity.nativeThread.GetServerIp());
        assertEquals(8181, activity.nativeThread.GetServerPort());
    }

    @Test
    public void heightDialogMovesSavesAndResetsTheHeight() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.height_button).performClick();
        AlertDialog dialog = activity.heightDialog;

        // A plain click moves one step: 1.60 + 0.01 = 1.61, and descend brings it back to 1.60.
        dialog.findViewById(R.id.ascend).performClick();
        assertEquals(1.61f, activity.initialHMDHeight, 1e-4f);
        dialog.findViewById(R.id.descend).performClick();
        assertEquals(1.60f, activity.initialHMDHeight, 1e-4f);

        // A long click holds ascend at a flag of 2; over 500 ms the 100 ms tick adds about 5 ×
        // 0.02 = 0.10, so the height passes 1.65.
        dialog.findViewById(R.id.ascend).performLongClick();
        assertEquals(2, activity.heightFlag);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.initialHMDHeight > 1.65f);
        // A click releases the hold, and the height must then stay put through another 500 ms.
        dialog.findViewById(R.id.ascend).performClick();
        float released = activity.initialHMDHeight;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(released, activity.initialHMDHeight, 0f);

        // The positive button closes the dialog and saves the height, which the next activity
        // reads back from prefs.
        dialog.findViewById(R.id.height_positive).performClick();
        assertFalse(dialog.isShowing());
        controller.pause().stop().destroy();

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(released, activity.initialHMDHeight, 0f);
        activity.findViewById(R.id.height_button).performClick();
        // The negative button restores 1.6, both in the activity and in prefs.
        activity.heightDialog.findViewById(R.id.height_negative).performClick();
        assertEquals(1.6f, activity.initialHMDHeight, 0f);
        assertEquals(1.6f, activity.prefs.getFloat("height", 0f), 0f);
    }

    @Test
    public void poseDialogSetsResetsAndCancels() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.pose_button).performClick();
        AlertDialog dialog = activity.poseDialog;
        ((SeekBar) dialog.findViewById(R.id.x_offset_slider)).setProgress(75);
        ((SeekBar) dialog.findViewById(R.id.y_offset_slider)).setProgress(25);
        // Set sends the sliders (x at 75, y at 25, z left at 50) before Cancel closes the dialog.
        dialog.findViewById(R.id.offset_button_set).performClick();
        dialog.findViewById(R.id.offset_button_cancel).performClick();
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.pose_button).performClick();
        dialog = activity.poseDialog;
        // The reopened dialog starts from the activity's cached offsets; a y progress of 25 is
        // expected to read "Downwards: 1.00 m".
        assertEquals(75, ((SeekBar) dialog.findViewById(R.id.x_offset_slider)).getProgress());
        assertEquals(25, ((SeekBar) dialog.findViewById(R.id.y_offset_slider)).getProgress());
        assertEquals(50, ((SeekBar) dialog.findViewById(R.id.z_offset_slider)).getProgress());
        assertEquals("Downwards: 1.00 m", ((TextView) dialog.findViewById(R.id.upwards)).getText().toString());

        // Reset brings the label back to 0.00 m, and once Set is pressed the sliders reopen at 50,
        // the zero position.
        dialog.findViewById(R.id.offset_button_reset).performClick();
        assertEquals("Upwards: 0.00 m", ((TextView) dialog.findViewById(R.id.upwards)).getText().toString());
        dialog.findViewById(R.id.offset_button_set).performClick();
        dialog.findViewById(R.id.offset_button_cancel).performClick();
        activity.findViewById(R.id.pose_button).performClick();
        assertEquals(50, ((SeekBar) activity.poseDialog.findViewById(R.id.x_offset_slider)).getProgress());
        assertEquals(50, ((SeekBar) activity.poseDialog.findViewById(R.id.y_offset_slider)).getProgress());
    }

    @Test
    public void backClosesSwitchesTo2DAndFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pressing and then releasing BACK is what leads to onBackPressed.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertTrue(activity.isFinishing());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The first broadcast must be the 2D switch, carrying a display_mode of 1.
        assertEquals("display_switch_2d", broadcasts.get(0).getAction());
        assertEquals(1, broadcasts.get(0).getIntExtra("display_mode", 0));
    }

    @Test
    public void controllerKeysAndJoystickReachTheNativeThread() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // Swapped in after setup, so only input dispatched from here on is recorded.
        activity.nativeThread = new NativeThread(activity.getAssets(), activity) {
            @Override
            public void UpdateButtonDown(int id) {
                calls.add("down " + id);
            }

            @Override
            public void UpdateButtonUp(int id) {
                calls.add("up " + id);
            }

            @Override
            public void UpdateAnalogInput(int id, float value) {
                // Zero readings are dropped, so the expected list holds just the two axes given a
                // value, although MainActivity sends all eight.
                if (value != 0f) {
                    calls.add("axis " + id + " " + value);
                }
            }
        };

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_X));
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_X, 0.5f);
        coords.setAxisValue(MotionEvent.AXIS_RZ, -0.25f);
        // The event must come from a joystick source with ACTION_MOVE for onGenericMotionEvent to
        // forward it.
        activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1,
                new MotionEvent.PointerProperties[] {properties}, new MotionEvent.PointerCoords[] {coords},
                0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_JOYSTICK, 0));

        assertEquals(List.of("down " + KeyEvent.KEYCODE_BUTTON_X, "up " + KeyEvent.KEYCODE_BUTTON_X,
                "axis " + MotionEvent.AXIS_X + " 0.5", "axis " + MotionEvent.AXIS_RZ + " -0.25"), calls);
    }
}
