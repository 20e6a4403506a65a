package uz.paycom.merchantcabinet.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

import uz.paycom.merchantcabinet.prefs.PreferenceStorage;

/**
 * Builds an interceptor through NetworkModule.provideCommonInterceptor and passes it a
 * PreferenceStorage.
 */
public final class LocaleInterceptorProvider implements Provider<Interceptor> {
  private final NetworkModule module;

  private final Provider<PreferenceStorage> tokenProvider;

  public LocaleInterceptorProvider(NetworkModule module,
      Provider<PreferenceStorage> tokenProvider) {
    this.module = module;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public Interceptor get() {
    // The PreferenceStorage is taken from tokenProvider on every get(), so two calls can give two
    // separate interceptors.
    return provideLocaleInterceptor(module, tokenProvider.get());
  }

  public static LocaleInterceptorProvider create(NetworkModule module,
      Provider<PreferenceStorage> tokenProvider) {
    return new LocaleInterceptorProvider(module, tokenProvider);
  }

  /**
   * A null interceptor from the module throws NullPointerException.
   */
  public static Interceptor provideLocaleInterceptor(NetworkModule instance,
      PreferenceStorage commonInterceptor) {
    return Preconditions.checkNotNull(instance.provideCommonInterceptor(commonInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
