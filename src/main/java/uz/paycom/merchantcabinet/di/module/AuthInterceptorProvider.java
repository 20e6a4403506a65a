package uz.paycom.merchantcabinet.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

import uz.paycom.merchantcabinet.events.EventBus;

/**
 * Builds the interceptor through NetworkModule.provideAccessDeniedInterceptor and passes it an
 * EventBus.
 */
public final class AuthInterceptorProvider implements Provider<Interceptor> {
  private final NetworkModule module;

  private final Provider<EventBus> authProvider;

  public AuthInterceptorProvider(NetworkModule module,
      Provider<EventBus> authProvider) {
    this.module = module;
    this.authProvider = authProvider;
  }

  @Override
  public Interceptor get() {
    // The EventBus is fetched again on every get(), so each interceptor gets whatever instance
    // that provider returns at that moment.
    return provideAuthInterceptor(module, authProvider.get());
  }

  public static AuthInterceptorProvider create(NetworkModule module,
      Provider<EventBus> authProvider) {
    return new AuthInterceptorProvider(module, authProvider);
  }

  /**
   * A null interceptor throws NullPointerException.
   */
  public static Interceptor provideAuthInterceptor(NetworkModule instance,
      EventBus authSource) {
    return Preconditions.checkNotNull(instance.provideAccessDeniedInterceptor(authSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
