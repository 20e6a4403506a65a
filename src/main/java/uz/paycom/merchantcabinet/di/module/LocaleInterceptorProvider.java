/*
 * Supplies the Interceptor that NetworkModule.provideCommonInterceptor builds from a
 * PreferenceStorage. The static provideLocaleInterceptor calls the module and throws a
 * NullPointerException if it gets null back, while get() supplies the storage from
 * storageProvider. OkHttpClientProvider's locale parameter takes a Provider<Interceptor>, which is
 * where an instance of this class fits.
 */
package uz.paycom.merchantcabinet.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

import uz.paycom.merchantcabinet.prefs.PreferenceStorage;

public final class LocaleInterceptorProvider implements Provider<Interceptor> {
  private final NetworkModule module;

  /**
   * Nothing is read from this provider until get() runs, so building this object does not create a
   * PreferenceStorage.
   */
  private final Provider<PreferenceStorage> storageProvider;

  public LocaleInterceptorProvider(NetworkModule module,
      Provider<PreferenceStorage> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  @Override
  public Interceptor get() {
    // The PreferenceStorage is taken from storageProvider on every get(), so two calls can give two
    // separate interceptors.
    return provideLocaleInterceptor(module, storageProvider.get());
  }

  public static LocaleInterceptorProvider create(NetworkModule module,
      Provider<PreferenceStorage> storageProvider) {
    return new LocaleInterceptorProvider(module, storageProvider);
  }

  public static Interceptor provideLocaleInterceptor(NetworkModule instance,
      PreferenceStorage preferences) {
    // The "locale" interceptor is the module's "common" interceptor, so the names differ for the
    // same object.
    return Preconditions.checkNotNull(instance.provideCommonInterceptor(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
