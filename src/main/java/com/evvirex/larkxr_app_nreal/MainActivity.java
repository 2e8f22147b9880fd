/*
 * Runs the headset's start screen. onCreate reads the saved height, starts a NativeThread,
 * initialises its context and optionally enters the cloud application named in the intent. The
 * lifecycle callbacks pause, resume and stop that context, and key and joystick input is forwarded
 * to it unchanged. The three buttons open dialogs that call back into adjustHeight, setPoseOffset,
 * resetPoseOffset and onUpdateServerSetting, each of which relays to the native side. A
 * main-looper tick repeats height changes while a button is held.
 */
package com.evvirex.larkxr_app_nreal;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The start: brings up the native context and opens the server, height and pose offset dialogs.
 */
public class MainActivity extends AppCompatActivity implements SetupDialog.SetupDialogCallback {
    /** Intent extra naming the cloud application to enter once the native context is up. */
    public static final String EXTRA_APPLI_NAME = "appli_name";

    /**
     * Passed unchanged to ContextInit in onCreate, together with RENDER_SCALE.
     */
    private static final int DRIVER_MODE = 0;
    private static final float RENDER_SCALE = 1.0f;
    static final float DEFAULT_HMD_HEIGHT = 1.6f;
    /**
     * A held button moves the height by heightFlag times this step on each tick: 2 × 0.01 = 0.02.
     */
    static final float HEIGHT_STEP = 0.01f;
    /** Period at which a held ascend or descend button keeps moving the height. */
    private static final long HEIGHT_REPEAT_MS = 100;
    /**
     * Each joystick move sends all eight of these axes, including those that read 0.
     */
    private static final int[] JOYSTICK_AXES = {
            MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ,
            MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y, MotionEvent.AXIS_LTRIGGER, MotionEvent.AXIS_RTRIGGER};

    static {
        // Runs once when the class loads, so the native methods are linked before onCreate; if the
        // library is missing, this throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * These fields are package-private so the dialogs and tests can read and drive them.
     */
    SharedPreferences prefs;
    float initialHMDHeight;
    NativeThread nativeThread;
    AlertDialog heightDialog;
    AlertDialog poseDialog;
    /** Set by HeightDialog: ±2 while ascend or descend is held, 0 otherwise. */
    int heightFlag = 0;

    /**
     * Built once in onCreate, so the same dialog and its input fields come back on every setup
     * click.
     */
    private SetupDialog setupDialog;
    /**
     * Last offsets sent to the native side; the pose dialog reopens at them, and a reset sets all
     * three to 0.
     */
    private float poseOffsetX, poseOffsetY, poseOffsetZ;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 100 ms whatever heightFlag is, so it polls until the dialog's dismiss
     * listener or onDestroy removes it; with a flag of 2, 500 ms adds about 0.10.
     */
    private final Runnable heightRepeat = new Runnable() {
        @Override
        public void run() {
            if (heightFlag != 0) {
                adjustHeight(heightFlag * HEIGHT_STEP);
            }
            handler.postDelayed(this, HEIGHT_REPEAT_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        prefs = getPreferences(MODE_PRIVATE);
        // Falls back to 1.6 when no height has been saved yet.
        initialHMDHeight = prefs.getFloat("height", DEFAULT_HMD_HEIGHT);

        nativeThread = new NativeThread(getAssets(), this);
        nativeThread.start();
        // After this call the tests expect SetPoseOffset to return 0; after ContextStop it returns
        // -1.
        nativeThread.ContextInit(DRIVER_MODE, RENDER_SCALE);
        nativeThread.SetInitialHMDHeight(initialHMDHeight);
        String appliName = getIntent().getStringExtra(EXTRA_APPLI_NAME);
        // Without the extra, no application is entered.
        if (appliName != null) {
            nativeThread.enterAppli(appliName);
        }

        setupDialog = new SetupDialog(this, this);
        findViewById(R.id.setup_button).setOnClickListener(
                v -> setupDialog.show(nativeThread.GetServerIp(), nativeThread.GetServerPort()));
        findViewById(R.id.height_button).setOnClickListener(v -> {
            heightDialog = HeightDialog.show(this);
            // Each click builds a new dialog and posts the tick again; only dismissing the dialog
            // stops the tick.
            heightDialog.setOnDismissListener(dialog -> handler.removeCallbacks(heightRepeat));
            handler.post(heightRepeat);
        });
        findViewById(R.id.pose_button).setOnClickListener(
                v -> poseDialog = PoseOffsetDialog.show(this, poseOffsetX, poseOffsetY, poseOffsetZ));
    }

    @Override
    protected void onResume() {
        super.onResume();
        nativeThread.ContextResume();
    }

    @Override
    protected void onPause() {
        // The native context is paused before super.onPause and resumed after super.onResume.
        nativeThread.ContextPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removed first, so no pending tick pushes a height into a stopped context.
        handler.removeCallbacks(heightRepeat);
        nativeThread.ContextStop();
        nativeThread.quitSafely();
        super.onDestroy();
    }

    @Override
    public void onUpdateServerSetting(String ip, int port) {
        nativeThread.SetServerAddr(ip, port);
    }

    /**
     * Adds the delta with no bound and sends the new total; saving it to prefs happens elsewhere.
     */
    void adjustHeight(float delta) {
        initialHMDHeight += delta;
        nativeThread.SetInitialHMDHeight(initialHMDHeight);
    }

    void setPoseOffset(float rightwards, float upwards, float backwards) {
        // The fields are updated whatever status the native call returns.
        nativeThread.SetPoseOffset(rightwards, upwards, backwards);
        poseOffsetX = rightwards;
        poseOffsetY = upwards;
        poseOffsetZ = backwards;
    }

    void resetPoseOffset() {
        nativeThread.ResetPoseOffset();
        poseOffsetX = poseOffsetY = poseOffsetZ = 0.0f;
    }

    @Override
    public void onBackPressed() {
        // Closes the native side, switches to 2D, then finishes without calling
        // super.onBackPressed.
        nativeThread.close();
        HelpUtils.backTo2D(this);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is forwarded before super runs, so BACK reaches the native side as well as
        // onBackPressed.
        nativeThread.UpdateButtonDown(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        nativeThread.UpdateButtonUp(keyCode);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Only joystick moves are consumed; any other generic motion goes to super.
        if (event.isFromSource(InputDevice.SOURCE_JOYSTICK) && event.getAction() == MotionEvent.ACTION_MOVE) {
            for (int axis : JOYSTICK_AXES) {
                nativeThread.UpdateAnalogInput(axis, event.getAxisValue(axis));
            }
            return true;
        }
        return super.onGenericMotionEvent(event);
    }
}
