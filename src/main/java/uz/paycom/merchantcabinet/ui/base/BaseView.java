package uz.paycom.merchantcabinet.ui.base;

/**
 * What every presenter may ask of its screen. A screen overrides only the calls its presenter
 * makes; the others do nothing.
 */
public interface BaseView {
  /**
   * message is the server's error text, or null when the request failed without one.
   */
  default void showError(String message) {
  }

  default void showLoading() {
  }

  default void hideLoading() {
  }

  /**
   * The server refused the session: the screen hands over to LaunchActivity, which routes anew.
   */
  void navigateToLaunch();
}
