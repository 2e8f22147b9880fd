/*
 * A client app learns the package name of a server app through a broadcast round trip. On the
 * server side, StartReceiver registers one ServiceReceiver, and that receiver answers each request
 * by broadcasting its own package name on the client action. On the client side, GetServerName
 * registers a ClientReceiver on a temporary handler thread, broadcasts a request on the server
 * action, and then blocks for up to CLIENT_WAIT_SECONDS on a semaphore that the receiver releases.
 * The name ends up in a static field shared across calls, so after a timeout the caller gets
 * whatever an earlier reply stored, or the field's initial value.
 */
package ai.nreal.sparrow.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Helper class to exchange the server package name via broadcasts.
 */
public class ServerNameHelper {
  private static final String TAG = "ServerHelper";

  public static final String SERVER_RECEIVER_ID ="ai.nreal.sparrow.util.action.ServiceReceiver";
  public static final String CLIENT_RECEIVER_ID ="ai.nreal.sparrow.util.action.ClientReceiver";
  public static final String SERVER_RECEIVER_MSGNAME="serverName";
  public static final String CLIENT_RECEIVER_MSGNAME="clientName";
  public static final int CLIENT_WAIT_SECONDS = 3;

  // Server side logic.
  private static ServiceReceiver mServiceReceiver = null;

  // Server side register
  static synchronized void StartReceiver(Context context) {
    Log.w(TAG, "StartReceiver created:" + (mServiceReceiver!=null));
    // The null check means repeated calls register only one receiver, and StopReceiver clears the
    // field so that a later start registers again.
    if (mServiceReceiver == null) {
      mServiceReceiver = new ServiceReceiver();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(SERVER_RECEIVER_ID);
      context.registerReceiver(mServiceReceiver, intentFilter);
    }
  }

  // Server side unregister
  static synchronized void StopReceiver(Context context) {
    Log.w(TAG, "StopReceiver created:" + (mServiceReceiver!=null));
    if (mServiceReceiver != null) {
      context.unregisterReceiver(mServiceReceiver);
      mServiceReceiver = null;
    }
  }

  static synchronized String GetServerName(Context context) {
    HandlerThread handlerThread = new HandlerThread("getSvrName");
    handlerThread.start();
    Handler handler = new Handler(handlerThread.getLooper());
    final Semaphore semaphore = new Semaphore(0);
    final ClientReceiver receiver = new ClientReceiver(semaphore);
    // Passing the handler to registerReceiver makes onReceive run on the handler thread rather
    // than the caller's, so the reply can release the semaphore while this thread waits.
    handler.post(new Runnable() {
      @Override
      public void run() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CLIENT_RECEIVER_ID);
        context.registerReceiver(receiver, intentFilter, null, handler);
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(SERVER_RECEIVER_ID);
        broadcastIntent.putExtra(CLIENT_RECEIVER_MSGNAME, context.getPackageName());
        context.sendBroadcast(broadcastIntent);
      }
    });
    try {
      // A timeout is only logged and is not treated as a failure, so cleanup and the return still
      // happen.
      if (!semaphore.tryAcquire(CLIENT_WAIT_SECONDS, TimeUnit.SECONDS)) {
        Log.w(TAG, "Timeout while get server name");
      }
    } catch (Exception e) {
      Log.w(TAG, "exception while get server name");
      e.printStackTrace();
    }
    // Cleanup runs on every path, whether or not a reply arrived in time.
    context.unregisterReceiver(receiver);
    handlerThread.quitSafely();
    Log.w(TAG, "Get server is:" + service_package_name);
    return service_package_name;
  }

  /**
   * Written on the handler thread and never reset per call, so a timed-out call returns the
   * previous result.
   */
  private static String service_package_name = "";
  // Client receiver class, receive server package name
  public static class ClientReceiver extends BroadcastReceiver {
    private Semaphore mSemaphore;
    ClientReceiver(Semaphore semaphore) {
      mSemaphore = semaphore;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
      // A reply without the server-name extra is logged but still releases the semaphore, which
      // wakes the caller without changing the stored name.
      if (intent.getExtras() != null
              && intent.getExtras().get(SERVER_RECEIVER_MSGNAME) != null) {
        service_package_name = intent.getExtras().get(SERVER_RECEIVER_MSGNAME).toString();
      } else {
        Log.w(TAG, "receive error msg");
      }
      if (mSemaphore != null) {
        mSemaphore.release();
      } else {
        Log.w(TAG, "receive other server msg?");
      }
    }
  }

  // Server receiver class.
  public static class ServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getExtras() != null
              && intent.getExtras().get(CLIENT_RECEIVER_MSGNAME) != null) {
        Log.d(TAG, "Asked by:" + intent.getExtras().get(CLIENT_RECEIVER_MSGNAME).toString());
      } else {
        Log.d(TAG, "Asked by unknown");
      }
      // Reply to client.
      Intent broadcastIntent = new Intent();
      broadcastIntent.setAction(CLIENT_RECEIVER_ID);
      broadcastIntent.putExtra(SERVER_RECEIVER_MSGNAME, context.getPackageName());
      context.sendBroadcast(broadcastIntent);
    }
  }
}
