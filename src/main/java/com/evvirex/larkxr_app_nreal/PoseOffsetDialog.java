/*
 * Builds and shows a dialog with three sliders that edit a rightwards, upwards and backwards pose
 * offset within ±teleport_step_limit. Slider progress maps linearly to an offset through
 * valueToProgress and progressToValue. Each slider's listener rewrites its label with the value's
 * magnitude and one of two sign-dependent pairs of strings. Set sends the three slider values to
 * MainActivity.setPoseOffset, Reset calls resetPoseOffset and recenters the sliders, and Cancel
 * dismisses the activity's poseDialog.
 */
package com.evvirex.larkxr_app_nreal;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class PoseOffsetDialog {
    /**
     * Largest offset magnitude a slider can express; the conversions map -limit to progress 0, 0
     * to 50 and +limit to 100, and both rescale together if this changes.
     */
    private static float teleport_step_limit = 2.0f;

    public static AlertDialog show(final MainActivity main_activity, float initial_x, float initial_y, float initial_z) {
        // inflate dialog view
        View view = main_activity.getLayoutInflater().inflate(R.layout.pose_offset_dialog, null);
        TextView x_text = view.findViewById(R.id.rightwards);
        TextView y_text = view.findViewById(R.id.upwards);
        TextView z_text = view.findViewById(R.id.backwards);
        SeekBar x_slider = view.findViewById(R.id.x_offset_slider);
        SeekBar y_slider = view.findViewById(R.id.y_offset_slider);
        SeekBar z_slider = view.findViewById(R.id.z_offset_slider);
        Button setButton = view.findViewById(R.id.offset_button_set);
        Button resetButton = view.findViewById(R.id.offset_button_reset);
        Button cancelButton = view.findViewById(R.id.offset_button_cancel);

        // Two decimals fit the slider grid: with a limit of 2, progress steps are 0.04 apart, so
        // progress 63 prints as 0.52.
        final NumberFormat formatter = new DecimalFormat("0.00");

        // Labels are set by hand here because the listeners are attached only after the
        // setProgress calls below, so those calls don't refresh the text. A negative value picks
        // the _1/_3 strings and shows its absolute value, so -0.5 reads as 0.50 with that wording.
        x_text.setText(initial_x >= 0.0f
                ? main_activity.getString(R.string.x_text_0) + formatter.format(initial_x) + " " + main_activity.getString(R.string.x_text_2)
                : main_activity.getString(R.string.x_text_1) + formatter.format(Math.abs(initial_x)) + " " + main_activity.getString(R.string.x_text_3));
        y_text.setText(initial_y >= 0.0f
                ? main_activity.getString(R.string.y_text_0) + formatter.format(initial_y) + " " + main_activity.getString(R.string.y_text_2)
                : main_activity.getString(R.string.y_text_1) + formatter.format(Math.abs(initial_y)) + " " + main_activity.getString(R.string.y_text_3));
        z_text.setText(initial_z >= 0.0f
                ? main_activity.getString(R.string.z_text_0) + formatter.format(initial_z) + " " + main_activity.getString(R.string.z_text_2)
                : main_activity.getString(R.string.z_text_1) + formatter.format(Math.abs(initial_z)) + " " + main_activity.getString(R.string.z_text_3));
        // The label shows the exact initial value, but the slider snaps to the 0.04 grid: 0.5
        // becomes round(25 × 2.5) = 63, which reads back as 0.52, so pressing Set without moving
        // anything sends 0.52.
        x_slider.setProgress(valueToProgress(initial_x));
        y_slider.setProgress(valueToProgress(initial_y));
        z_slider.setProgress(valueToProgress(initial_z));

        x_slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress >= 50 is the same test as value >= 0, because progress 50 maps to
                // exactly 0, so the wording matches the initial labels.
                x_text.setText(progress >= 50
                        ? main_activity.getString(R.string.x_text_0) + formatter.format(progressToValue(progress)) + " " + main_activity.getString(R.string.x_text_2)
                        : main_activity.getString(R.string.x_text_1) + formatter.format(Math.abs(progressToValue(progress))) + " " + main_activity.getString(R.string.x_text_3));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        y_slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                y_text.setText(progress >= 50
                        ? main_activity.getString(R.string.y_text_0) + formatter.format(progressToValue(progress)) + " " + main_activity.getString(R.string.y_text_2)
                        : main_activity.getString(R.string.y_text_1) + formatter.format(Math.abs(progressToValue(progress))) + " " + main_activity.getString(R.string.y_text_3));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        z_slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                z_text.setText(progress >= 50
                        ? main_activity.getString(R.string.z_text_0) + formatter.format(progressToValue(progress)) + " " + main_activity.getString(R.string.z_text_2)
                        : main_activity.getString(R.string.z_text_1) + formatter.format(Math.abs(progressToValue(progress))) + " " + main_activity.getString(R.string.z_text_3));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // setup button listeners
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current slider positions rather than the initial arguments, and leaves
                // the dialog open.
                main_activity.setPoseOffset(progressToValue(x_slider.getProgress()), progressToValue(y_slider.getProgress()), progressToValue(z_slider.getProgress()));
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving the sliders back to 50 also resets the labels through their listeners.
                main_activity.resetPoseOffset();
                x_slider.setProgress(valueToProgress(0.0f));
                y_slider.setProgress(valueToProgress(0.0f));
                z_slider.setProgress(valueToProgress(0.0f));
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dismisses main_activity.poseDialog, not the dialog built below, so it closes
                // this dialog only if the caller stored the returned dialog there.
                main_activity.poseDialog.dismiss();
            }
        });

        // create the dialog
        return new AlertDialog.Builder(main_activity)
                .setView(view)
                .setCancelable(true)
                .show();
    }

    /**
     * Inverse of progressToValue up to rounding: round(50 × (v + 2) / 2), so -1 gives 25. Values
     * beyond ±limit give progress below 0 or above 100.
     */
    private static int valueToProgress(float value) {
        return Math.round(50.0f * (value + teleport_step_limit) / teleport_step_limit);
    }

    /**
     * Linear map p / 100 × 4 − 2 with the default limit, for example 25 → -1.0, 50 → 0.0 and 100 →
     * 2.0.
     */
    private static float progressToValue(int progress) {
        return (progress / 100.0f * 2.0f * teleport_step_limit) - teleport_step_limit;
    }
}
