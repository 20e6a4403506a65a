/*
 * Supplies the EventBus from AppModule.provideRxBus. get() forwards to the static provideRxBus,
 * which throws a NullPointerException if the module returns null. AuthInterceptorProvider takes a
 * Provider<EventBus> for the access-denied interceptor, so this class fits there.
 */
package uz.paycom.merchantcabinet.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.events.EventBus;

public final class RxBusProvider implements Provider<EventBus> {
  private final AppModule module;

  public RxBusProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    return provideRxBus(module);
  }

  public static RxBusProvider create(AppModule module) {
    return new RxBusProvider(module);
  }

  public static EventBus provideRxBus(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideRxBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
