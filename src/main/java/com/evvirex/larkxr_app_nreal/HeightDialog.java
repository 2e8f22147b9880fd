/*
 * Builds and shows a dialog whose buttons change the HMD height held on MainActivity. Confirm
 * saves the current initialHMDHeight to prefs under "height" and closes the dialog. Reset writes
 * DEFAULT_HMD_HEIGHT to prefs, to the field and to the native thread, but leaves the dialog open.
 * A tap on ascend or descend changes the height once by HEIGHT_STEP and sets heightFlag to 0,
 * while a long press sets heightFlag to 2 or -2. The caller must store the returned dialog in
 * mainActivity.heightDialog, because confirm dismisses the dialog through that field.
 */
package com.evvirex.larkxr_app_nreal;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

/**
 * Height dialog for adjusting the HMD height
 */
public class HeightDialog {
    public static AlertDialog show(final MainActivity mainActivity) {
        LayoutInflater inflater = mainActivity.getLayoutInflater();
        View rootView = inflater.inflate(R.layout.height_dialog, null);
        Button heightPositive = rootView.findViewById(R.id.height_positive);
        Button heightNegative = rootView.findViewById(R.id.height_negative);
        Button ascend = rootView.findViewById(R.id.ascend);
        Button descend = rootView.findViewById(R.id.descend);

        heightPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes to prefs synchronously before the dialog closes.
                mainActivity.prefs.edit().putFloat("height", mainActivity.initialHMDHeight).commit();
                mainActivity.heightDialog.dismiss();
            }
        });

        heightNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.prefs.edit().putFloat("height", MainActivity.DEFAULT_HMD_HEIGHT).commit();
                mainActivity.initialHMDHeight = MainActivity.DEFAULT_HMD_HEIGHT;
                // The native side is updated as well so that the reset takes effect at once, not
                // only after a restart.
                mainActivity.nativeThread.SetInitialHMDHeight(mainActivity.initialHMDHeight);
            }
        });

        ascend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.adjustHeight(MainActivity.HEIGHT_STEP);
                mainActivity.heightFlag = 0;
            }
        });

        ascend.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mainActivity.heightFlag = 2;
                // Returning false leaves the long press unconsumed, so Android still calls the tap
                // listener on release, which moves one step and resets heightFlag to 0.
                return false;
            }
        });

        descend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.adjustHeight(-MainActivity.HEIGHT_STEP);
                mainActivity.heightFlag = 0;
            }
        });

        descend.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mainActivity.heightFlag = -2;
                return false;
            }
        });

        return new AlertDialog.Builder(mainActivity)
                .setView(rootView)
                .setCancelable(true)
                .show();
    }
}
