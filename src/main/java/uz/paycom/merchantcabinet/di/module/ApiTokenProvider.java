package uz.paycom.merchantcabinet.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiTokenProvider implements Provider<e.a.a0.a> {
  @Override
  public e.a.a0.a get() {
    // this factory holds no module instance; use provideApiToken directly
    throw new UnsupportedOperationException();
  }

  /**
   * The caller supplies the AppModule. A null from provideDisposables throws NullPointerException.
   */
  public static e.a.a0.a provideApiToken(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideDisposables(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
