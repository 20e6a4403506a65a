/*
 * Wraps SharedPreferences in a PreferenceStorage through
 * PreferencesModule.providePreferencesService. get() first resolves SharedPreferences from
 * preferencesProvider, then the static providePreferencesStore passes it to the module and throws
 * a NullPointerException on a null result. LocaleInterceptorProvider and
 * MerchantInjector.setPreferenceService both take this PreferenceStorage type.
 */
package uz.paycom.merchantcabinet.di.module;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.prefs.PreferenceStorage;

public final class PreferencesStoreProvider implements Provider<PreferenceStorage> {
  private final PreferencesModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  public PreferencesStoreProvider(PreferencesModule module,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PreferenceStorage get() {
    return providePreferencesStore(module, preferencesProvider.get());
  }

  public static PreferencesStoreProvider create(PreferencesModule module,
      Provider<SharedPreferences> preferencesProvider) {
    return new PreferencesStoreProvider(module, preferencesProvider);
  }

  public static PreferenceStorage providePreferencesStore(PreferencesModule instance,
      SharedPreferences preferences) {
    // The module method is named providePreferencesService but returns the PreferenceStorage this
    // provider exposes.
    return Preconditions.checkNotNull(instance.providePreferencesService(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
