package uz.paycom.merchantcabinet.services;

import com.google.firebase.messaging.FirebaseMessagingService;

import javax.inject.Inject;

import uz.paycom.merchantcabinet.App;
import uz.paycom.merchantcabinet.prefs.PreferenceStorage;

/**
 * Keeps the push token: a new one is stored and marked unsent, so that MainPresenter's
 * registerDeviceToken sends it with users.receive_device_token.
 */
public class InstanceIdService extends FirebaseMessagingService {
  @Inject
  PreferenceStorage preferenceService;

  @Override
  public void onCreate() {
    super.onCreate();
    ((App) getApplication()).getApplicationComponent().serviceComponent()
        .injectInstanceIdService(this);
  }

  @Override
  public void onNewToken(String token) {
    super.onNewToken(token);
    preferenceService.setDeviceToken(token);
    preferenceService.setSendToken(false);
  }
}
