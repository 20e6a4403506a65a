/*
 * Stand-in for Firebase messaging's service, which no registry here serves: a plain Service with
 * the callback that the app's InstanceIdService overrides. No push service runs; a token arrives
 * only when something calls onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
  /**
   * Called with each new push token of this device.
   */
  public void onNewToken(String token) {
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
