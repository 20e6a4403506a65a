/*
 * Two steps build the settings: provideSharedPreferences opens the private file by name, and
 * providePreferencesService wraps the SharedPreferences it receives in a new PreferenceStorage.
 */
package uz.paycom.merchantcabinet.di.module;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import uz.paycom.merchantcabinet.prefs.PreferenceStorage;

/**
 * The app's settings: one SharedPreferences file, read and written through PreferenceStorage.
 */
public class PreferencesModule {
  /**
   * Renaming this opens a different file, leaving settings saved under the old name unread.
   */
  private static final String PREFERENCES_NAME = "merchant_preferences";

  public SharedPreferences provideSharedPreferences(Application application) {
    return application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  public PreferenceStorage providePreferencesService(SharedPreferences preferences) {
    return new PreferenceStorage(preferences);
  }
}
