/*
 * Wraps a set of native calls behind Java methods on a named HandlerThread subclass. The
 * constructor captures the activity, its asset manager and its internal and external file
 * directories, and ContextInit passes all of these to native code. ContextInit stores the returned
 * handle in sdk_master, and ContextStop clears it to 0. The pose, button-update, analog and
 * HMD-height methods check that handle and do nothing (or return -1) while it is 0, so they take
 * effect only between ContextInit and ContextStop.
 */
package com.evvirex.larkxr_app_nreal;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.HandlerThread;

import java.io.File;

public class NativeThread extends HandlerThread {
    /**
     * No Java code here assigns this after initialization; GetServerIp returns whatever it holds
     * once nativeUpdateServerIp() has run.
     */
    public String nativeServerIp = "";

    Activity mContext;
    AssetManager mAsset;

    /**
     * Handle returned by contextInit; 0 means no live context, both before ContextInit and after
     * ContextStop, and is the value the guarded methods test.
     */
    private long sdk_master = 0L;

    private String internalDataPath ="";

    private String externalDataPath ="";
    //Constructor
    public NativeThread(AssetManager asset, Activity activity) {
        super("Nreal_Native_Thread");

        mContext = activity;
        mAsset = asset;

        internalDataPath = mContext.getFilesDir().getAbsolutePath();

        // getExternalFilesDir returns null when shared storage is unavailable, and then
        // externalDataPath stays empty when handed to contextInit.
        File external = mContext.getExternalFilesDir("/");
        if(external != null) {
            externalDataPath = external.getAbsolutePath();
        }
    }
    public void ContextInit(int driver_mode, float renderScale) {
        sdk_master = contextInit(mAsset, mContext,internalDataPath,externalDataPath,driver_mode, renderScale);
    }
    public void ContextResume() {
        contextResume();
    }
    public void ContextPause() {
        contextPause();
    }
    public void ContextStop() {
        contextStop();
        // Cleared after the native stop so the guarded methods below become no-ops instead of
        // reaching a stopped context.
        sdk_master = 0L;
    }

    /**
     * This and the other calls through recenterController forward to native code without checking
     * sdk_master, unlike the guarded methods below.
     */
    public void enterAppli(String appli_name) {
        nativeEnterAppli(appli_name);
    }
    public void close() {
        nativeClose();
    }
    public void setButtonState(int id, boolean state) {
        nativeSetButtonState(id, state);
    }
    public void setFloatInput(int id, float value) {
        nativeSetFloatInput(id, value);
    }
    public void recenterWorld() {
        nativeRecenterWorld();
    }
    public void recenterController(int type) {
        nativeRecenterController(type);
    }
    /**
     * Returns -1 without calling native code when no context exists; otherwise it returns the
     * native result.
     */
    public int SetPoseOffset(float rightwards, float upwards, float backwards) {
        if (sdk_master != 0L){
            return setPoseOffset(rightwards, upwards, backwards);
        }else{
            return -1;
        }

    }
    public void ResetPoseOffset(){
        if (sdk_master != 0L){
            resetPoseOffset();
        }
    }
    public void UpdateButtonDown(int id){
        if (sdk_master != 0L){
            updateButtonDown(id);
        }

    }
    public void UpdateButtonUp(int id){
        if (sdk_master != 0L){
            updateButtonUp(id);
        }

    }
    public void UpdateAnalogInput(int id, float value){
        if (sdk_master != 0L){
            updateAnalogInput(id, value);
        }
    }
    public String GetServerIp() {
        // The native call runs first so that any value it writes into nativeServerIp is what gets
        // returned.
        nativeUpdateServerIp();
        return nativeServerIp;
    }
    public int GetServerPort() {
        return nativeGetServerPort();
    }
    public void SetServerAddr(String serverIP, int serverPort) {
        nativeSetServerAddr(serverIP,serverPort);
    }
    public void SetInitialHMDHeight(float hmd_height) {
        if (sdk_master != 0L){
            nativeSetInitialHMDHeight(hmd_height);
        }
    }

    private native long contextInit(AssetManager assetManager, Activity context, String internalDataPath,String externalDataPath,int driverMode, float renderScale);
    private native void contextStop();
    private native void contextResume();
    private native void contextPause();
    private native void nativeEnterAppli(String appli_name);
    private native void nativeClose();
    private native void nativeSetButtonState(int id, boolean state);
    private native void nativeSetFloatInput(int id, float value);
    private native void nativeRecenterWorld();
    private native void nativeRecenterController(int type);
    private native int setPoseOffset(float rightwards, float upwards, float backwards);
    private native void resetPoseOffset();
    private native void updateButtonDown(int id);
    private native void updateButtonUp(int id);
    private native void updateAnalogInput(int id, float value);
    private native void nativeUpdateServerIp();
    private native int nativeGetServerPort();
    private native void nativeSetServerAddr(String serverIP,int serverPort);
    private native void nativeSetInitialHMDHeight(float hmd_height);
}
