/*
 * Asks the system to switch the display to 2D by broadcasting a display_switch_2d intent with
 * display_mode set to 1.
 */
package com.evvirex.larkxr_app_nreal;

import android.content.Context;
import android.content.Intent;

public class HelpUtils {
    public static void backTo2D(Context ctx) {
        Intent intent = new Intent("display_switch_2d");
        //1是2D
        intent.putExtra("display_mode",1);
        ctx.sendBroadcast(intent);
    }
}
