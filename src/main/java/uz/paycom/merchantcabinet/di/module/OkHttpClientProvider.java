/*
 * Assembles an OkHttpClient through NetworkModule.provideOkHttpClient from a Cache and two
 * Interceptors, one for auth and one for locale. get() resolves the three dependencies from their
 * providers in the order cache, auth, locale. The static provideOkHttpClient then throws a
 * NullPointerException if the module returns null.
 */
package uz.paycom.merchantcabinet.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class OkHttpClientProvider implements Provider<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Cache> cacheProvider;

  /**
   * Both interceptor providers have the type Provider<Interceptor>, so only their position tells
   * them apart. Swapping them in the constructor or create still compiles but passes each
   * interceptor into the other's parameter.
   */
  private final Provider<Interceptor> authInterceptorProvider;

  private final Provider<Interceptor> localeInterceptorProvider;

  public OkHttpClientProvider(NetworkModule module, Provider<Cache> cacheProvider,
      Provider<Interceptor> authInterceptorProvider,
      Provider<Interceptor> localeInterceptorProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.localeInterceptorProvider = localeInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments are evaluated left to right, so a failure resolving the cache stops the call
    // before either interceptor is built.
    return provideOkHttpClient(module, cacheProvider.get(), authInterceptorProvider.get(), localeInterceptorProvider.get());
  }

  public static OkHttpClientProvider create(NetworkModule module,
      Provider<Cache> cacheProvider, Provider<Interceptor> authInterceptorProvider,
      Provider<Interceptor> localeInterceptorProvider) {
    return new OkHttpClientProvider(module, cacheProvider, authInterceptorProvider, localeInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance, Cache cache,
      Interceptor authInterceptor, Interceptor localeInterceptor) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(cache, authInterceptor, localeInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
