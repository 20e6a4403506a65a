package uz.paycom.merchantcabinet.ui.mvp;

import dagger.MembersInjector;

import uz.paycom.merchantcabinet.common.bus.RxBus;
import uz.paycom.merchantcabinet.ui.base.BaseView;

public final class ListInjector<V extends BaseView> implements MembersInjector<RxPresenter<V>>{
  /**
   * Stores the given object as-is; each call replaces the previous one on this presenter.
   */
  public static <V extends BaseView> void injectScheduler(RxPresenter<V> instance,
      e.a.a0.a disposables) {
    instance.disposables = disposables;
  }

  /**
   * Hands the bus to injectRxBus instead of assigning a field.
   */
  public static <V extends BaseView> void injectDataSource(RxPresenter<V> instance,
      RxBus cachedDataSource) {
    instance.injectRxBus(cachedDataSource);
  }
}
