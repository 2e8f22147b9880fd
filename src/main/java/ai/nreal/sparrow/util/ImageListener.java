package ai.nreal.sparrow.util;

import android.media.ImageReader;

/**
 * Helper class to listen onImageAvailable event for Java API ImageReader.
 */
public class ImageListener implements ImageReader.OnImageAvailableListener {

    /**
     * Constructor for ImageListener, record the native handle.
     */
    ImageListener(long nativeHandle, long userData) {
        this.nativeHandle = nativeHandle;
        this.userData = userData;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        nativeOnImageAvailale(this.nativeHandle, this.userData, reader);
    }

    private long nativeHandle;
    private long userData;
    private native void nativeOnImageAvailale(long listener, long userData, ImageReader reader);
}
