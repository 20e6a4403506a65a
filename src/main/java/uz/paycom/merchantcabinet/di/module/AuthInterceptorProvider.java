/*
 * Supplies the Interceptor that NetworkModule.provideAccessDeniedInterceptor builds from an
 * EventBus. get() pulls the EventBus from rxBusProvider at call time and passes it with the module
 * to provideAuthInterceptor, which throws a NullPointerException if the module returns null.
 * Whether repeated calls share one bus depends on rxBusProvider.
 */
package uz.paycom.merchantcabinet.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

import uz.paycom.merchantcabinet.events.EventBus;

public final class AuthInterceptorProvider implements Provider<Interceptor> {
  private final NetworkModule module;

  private final Provider<EventBus> rxBusProvider;

  public AuthInterceptorProvider(NetworkModule module,
      Provider<EventBus> rxBusProvider) {
    this.module = module;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public Interceptor get() {
    return provideAuthInterceptor(module, rxBusProvider.get());
  }

  public static AuthInterceptorProvider create(NetworkModule module,
      Provider<EventBus> rxBusProvider) {
    return new AuthInterceptorProvider(module, rxBusProvider);
  }

  public static Interceptor provideAuthInterceptor(NetworkModule instance,
      EventBus rxBus) {
    // The "auth" interceptor is whatever the module's access-denied method returns; the two names
    // refer to the same object.
    return Preconditions.checkNotNull(instance.provideAccessDeniedInterceptor(rxBus), "Cannot return null from a non-@Nullable @Provides method");
  }
}
