/*
 * Shows a server IP and port form that is built once in the constructor and reused on each show
 * call. show fills both text fields with the current values before displaying the dialog. The
 * submit button parses them and hands the IP and port to the SetupDialogCallback.
 */
package com.evvirex.larkxr_app_nreal;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

public class SetupDialog {
    private Context mContext;
    private SetupDialogCallback mCallback;
    private AlertDialog mDialog;

    private TextInputLayout mServerIpTextInput;
    private TextInputLayout mServerPortTextInput;

    public interface SetupDialogCallback {
        void onUpdateServerSetting(String ip, int port);
    }

    SetupDialog(Context context, SetupDialogCallback callback) {
        mContext = context;
        mCallback = callback;
        setupView();
    }

    public void show(String server_ip, int server_port) {
        // getEditText() is dereferenced directly, relying on both TextInputLayouts in layout_setup
        // containing an EditText.
        mServerIpTextInput.getEditText().setText(server_ip);
        mServerPortTextInput.getEditText().setText(String.valueOf(server_port));
        mDialog.show();
    }

    private void setupView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View layout = LayoutInflater.from(mContext).inflate(R.layout.layout_setup, null);
        mServerIpTextInput = layout.findViewById(R.id.text_input_ip);
        mServerPortTextInput = layout.findViewById(R.id.text_input_port);

        builder.setTitle(R.string.ui_setup_title);
        builder.setView(layout);
        builder.setPositiveButton(R.string.ui_setup_summit, (dialog, which) -> {
            // With a null callback, the submit button only closes the dialog.
            if (mCallback != null) {
                try {
                    String server_ip = mServerIpTextInput.getEditText().getText().toString();
                    // An empty or non-numeric port makes parseInt throw. The exception is logged
                    // and shown below, the callback is skipped, and the dialog still closes.
                    int server_port = Integer.parseInt(mServerPortTextInput.getEditText().getText().toString());
                    // Only 0 is replaced with the default 8181; any other parsed integer,
                    // negatives included, reaches the callback as entered, and the IP text is
                    // passed exactly as typed.
                    if(server_port == 0){
                        server_port = 8181;
                    }
                    mCallback.onUpdateServerSetting(server_ip,server_port);
                }catch (Exception e){
                    Log.d("customizeDialog", e.toString());
                    Toast.makeText(mContext, R.string.ui_setup_port_invalid, Toast.LENGTH_SHORT).show();
                }

            }
        });
        mDialog = builder.create();
    }
}
