/*
 * Tests the helpers that the glasses' SDK reaches through JNI. ServerNameHelper must answer with
 * the package name while its receiver runs, and must time out only after CLIENT_WAIT_SECONDS once
 * the receiver is stopped. The frame and image listeners must reach linked native methods.
 */
package ai.nreal.sparrow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;

/** Plays the glasses' SDK, which calls these helpers through JNI. */
@RunWith(RobolectricTestRunner.class)
public class SparrowUtilTest {

    /**
     * GetServerName blocks, so it runs on a pool thread while this thread keeps idling the main
     * looper, where the reply can be delivered.
     */
    private static String serverNameWhileMainLooperRuns(Context context) {
        CompletableFuture<String> name = CompletableFuture.supplyAsync(() -> ServerNameHelper.GetServerName(context));
        while (!name.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return name.join();
    }

    @Test
    public void serverNameComesFromTheServerSideAndTimesOutWithoutIt() {
        Context context = RuntimeEnvironment.getApplication();
        ServerNameHelper.StartReceiver(context);
        assertEquals(context.getPackageName(), serverNameWhileMainLooperRuns(context));

        ServerNameHelper.StopReceiver(context);
        long start = System.nanoTime();
        serverNameWhileMainLooperRuns(context);
        // Only the wait is checked here: it must last at least CLIENT_WAIT_SECONDS, converted to
        // nanoseconds.
        assertTrue(System.nanoTime() - start >= ServerNameHelper.CLIENT_WAIT_SECONDS * 1_000_000_000L);
    }

    @Test
    public void frameAndImageEventsReachTheNativeSide() {
        // Loaded here so the listeners' native methods link; each listener then gets a null event,
        // and the test passes if neither call throws.
        System.loadLibrary("native-lib");
        // an unlinked native method throws UnsatisfiedLinkError
        new SurfaceListener(11L, 12L).onFrameAvailable(null);
        new ImageListener(21L, 22L).onImageAvailable(null);
    }
}
