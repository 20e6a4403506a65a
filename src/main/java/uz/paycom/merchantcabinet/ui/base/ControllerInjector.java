/*
 * Hands a PreferenceStorage to a BasePresenter through its injectPreferenceService method rather
 * than by assigning a field.
 */
package uz.paycom.merchantcabinet.ui.base;

import dagger.MembersInjector;

import uz.paycom.merchantcabinet.prefs.PreferenceStorage;

public final class ControllerInjector<V extends BaseView>{
  public static <V extends BaseView> void injectDependency(BasePresenter<V> instance,
      PreferenceStorage preferenceService) {
    instance.injectPreferenceService(preferenceService);
  }
}
