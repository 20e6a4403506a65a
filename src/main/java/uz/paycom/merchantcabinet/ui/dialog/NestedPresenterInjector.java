/*
 * Sets the presenter field of a BaseDialog, with the presenter typed to the dialog's view. It
 * works the same way as the activity and fragment presenter injectors.
 */
package uz.paycom.merchantcabinet.ui.dialog;

import dagger.MembersInjector;

import uz.paycom.merchantcabinet.ui.base.BaseView;
import uz.paycom.merchantcabinet.ui.base.Presenter;

public final class NestedPresenterInjector<V extends BaseView, P extends Presenter<V>> {
  public static <V extends BaseView, P extends Presenter<V>> void injectPresenter(
      BaseDialog<V, P> instance, P presenter) {
    instance.presenter = presenter;
  }
}
