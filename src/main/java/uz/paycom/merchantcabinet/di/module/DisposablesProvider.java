/*
 * Offers the CompositeDisposable from AppModule.provideDisposables only through the static
 * provideDisposables. That method takes the module as an argument and throws a
 * NullPointerException if the module returns null.
 */
package uz.paycom.merchantcabinet.di.module;

import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class DisposablesProvider implements Provider<CompositeDisposable> {
  @Override
  public CompositeDisposable get() {
    // this factory holds no module instance; use provideDisposables directly
    throw new UnsupportedOperationException();
  }

  public static CompositeDisposable provideDisposables(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideDisposables(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
