package uz.paycom.merchantcabinet.ui.base;

import javax.inject.Inject;

import uz.paycom.merchantcabinet.prefs.PreferenceStorage;

/**
 * Holds the attached screen and the app's settings; ControllerInjector sets the settings.
 */
public abstract class BasePresenter<V extends BaseView> implements Presenter<V> {
  protected final String tag = getClass().getSimpleName();

  protected V view;

  protected PreferenceStorage preferenceService;

  @Override
  public void attachView(V view) {
    this.view = view;
  }

  @Inject
  public void injectPreferenceService(PreferenceStorage preferenceService) {
    this.preferenceService = preferenceService;
  }
}
