/*
 * Sets a BaseActivity's presenter field directly, with the presenter's type tied to the activity's
 * view and presenter type parameters.
 */
package uz.paycom.merchantcabinet.ui.base;

import dagger.MembersInjector;

public final class PresenterInjector<V extends BaseView, P extends Presenter<V>>{
  public static <V extends BaseView, P extends Presenter<V>> void injectPresenter(
      BaseActivity<V, P> instance, P presenter) {
    instance.presenter = presenter;
  }
}
