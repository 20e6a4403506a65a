/*
 * Supplies a BasePresenter with a CompositeDisposable and an event bus. The disposables go
 * straight into a field, while the bus goes through the presenter's injectRxBus method, so the two
 * can be set independently.
 */
package uz.paycom.merchantcabinet.ui.mvp;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import uz.paycom.merchantcabinet.events.EventBus;
import uz.paycom.merchantcabinet.ui.base.BaseView;

public final class ListInjector<V extends BaseView>{
  public static <V extends BaseView> void injectDisposables(BasePresenter<V> instance,
      CompositeDisposable disposables) {
    instance.disposables = disposables;
  }

  public static <V extends BaseView> void injectRxBus(BasePresenter<V> instance,
      EventBus rxBus) {
    instance.injectRxBus(rxBus);
  }
}
