/*
 * Stand-in for the AppMetrica analytics SDK, which no registry here serves: only the members App
 * calls, and they send nothing.
 */
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public final class YandexMetrica {
  private YandexMetrica() {
  }

  public static void activate(Context context, YandexMetricaConfig config) {
  }

  public static void enableActivityAutoTracking(Application application) {
  }
}
