package ai.nreal.sparrow.util;

import android.graphics.SurfaceTexture;

/**
 * Helper class to listen onFrameAvailable event for Java API SurfaceTexture.
 */
public class SurfaceListener implements SurfaceTexture.OnFrameAvailableListener {

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        nativeOnSurfaceFrameAvailale(this.nativeHandle, this.userData, surfaceTexture);
    }

    /**
     * Constructor for SurfaceListener, record the native handle.
     */
    SurfaceListener(long nativeHandle, long userData) {
        this.nativeHandle = nativeHandle;
        this.userData = userData;
    }

    private long nativeHandle;
    private long userData;
    private native void nativeOnSurfaceFrameAvailale(long listener, long userData, SurfaceTexture surface);
}
