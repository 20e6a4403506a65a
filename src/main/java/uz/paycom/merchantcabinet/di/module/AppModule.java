package uz.paycom.merchantcabinet.di.module;

import android.app.Application;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import uz.paycom.merchantcabinet.cache.PersistentTimedCache;
import uz.paycom.merchantcabinet.events.EventBus;

/**
 * The application and what the whole app shares: the disk cache of the repositories and the event
 * bus. The component keeps one of each; the disposables are new for every presenter.
 */
public class AppModule {
  /** Entries the repositories' cache holds in memory. */
  private static final int CACHE_SIZE = 100;

  /** How long a cached response is served before the cache drops it. */
  private static final long CACHE_TTL = TimeUnit.MINUTES.toMillis(30);

  private final Application application;

  public AppModule(Application application) {
    this.application = application;
  }

  public Application provideApplication() {
    return application;
  }

  /**
   * Kept in memory and written through to Paper, which App initialises before the component.
   */
  public PersistentTimedCache<String, Object> provideDiskCache() {
    return new PersistentTimedCache<>(CACHE_SIZE, CACHE_TTL);
  }

  public EventBus provideRxBus() {
    return new EventBus();
  }

  /**
   * A new container on each call, so each presenter clears only its own requests.
   */
  public CompositeDisposable provideDisposables() {
    return new CompositeDisposable();
  }
}
