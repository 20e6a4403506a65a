/*
 * Supplies the okhttp3 Cache that NetworkModule.provideCache builds from the Application. get()
 * resolves the Application through applicationProvider, then hands both to the static
 * provideCache, which null-checks the module's result. Nothing is stored, so every get() calls the
 * module again.
 */
package uz.paycom.merchantcabinet.di.module;

import android.app.Application;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class CacheProvider implements Provider<Cache> {
  private final NetworkModule module;

  private final Provider<Application> applicationProvider;

  public CacheProvider(NetworkModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    // The Application is resolved before the module is called, so an error in applicationProvider
    // shows up here before any cache is built.
    return provideCache(module, applicationProvider.get());
  }

  public static CacheProvider create(NetworkModule module,
      Provider<Application> applicationProvider) {
    return new CacheProvider(module, applicationProvider);
  }

  public static Cache provideCache(NetworkModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideCache(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
