/*
 * Gets SharedPreferences from PreferencesModule.provideSharedPreferences, using the Application
 * resolved from applicationProvider. get() resolves the Application on each call and hands it with
 * the module to the static provideSharedPreferences, which null-checks the result. Paired with
 * PreferencesStoreProvider, this forms the chain Application, then SharedPreferences, then
 * PreferenceStorage.
 */
package uz.paycom.merchantcabinet.di.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesProvider implements Provider<SharedPreferences> {
  private final PreferencesModule module;

  private final Provider<Application> applicationProvider;

  public SharedPreferencesProvider(PreferencesModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module, applicationProvider.get());
  }

  public static SharedPreferencesProvider create(PreferencesModule module,
      Provider<Application> applicationProvider) {
    return new SharedPreferencesProvider(module, applicationProvider);
  }

  public static SharedPreferences provideSharedPreferences(PreferencesModule instance,
      Application application) {
    return Preconditions.checkNotNull(instance.provideSharedPreferences(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
