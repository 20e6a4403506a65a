/*
 * Supplies the PersistentTimedCache<String, Object> from AppModule.provideDiskCache. get() and the
 * static provideCacheMap both go through the module and throw a NullPointerException if it returns
 * null. Nothing is stored here, so each get() calls the module again.
 */
package uz.paycom.merchantcabinet.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.cache.PersistentTimedCache;

public final class CacheMapProvider implements Provider<PersistentTimedCache<String, Object>> {
  private final AppModule module;

  public CacheMapProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public PersistentTimedCache<String, Object> get() {
    return provideCacheMap(module);
  }

  public static CacheMapProvider create(AppModule module) {
    return new CacheMapProvider(module);
  }

  public static PersistentTimedCache<String, Object> provideCacheMap(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideDiskCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
