/*
 * Sets a BaseFragment's presenter field to the given presenter, whose type must match the
 * fragment's presenter type parameter P.
 */
package uz.paycom.merchantcabinet.ui.base;

import dagger.MembersInjector;

public final class FragmentInjector<V extends BaseView, P extends Presenter<V>>{
  public static <V extends BaseView, P extends Presenter<V>> void injectPresenter(
      BaseFragment<V, P> instance, P presenter) {
    instance.presenter = presenter;
  }
}
