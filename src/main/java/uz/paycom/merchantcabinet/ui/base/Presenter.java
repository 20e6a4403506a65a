package uz.paycom.merchantcabinet.ui.base;

public interface Presenter<V extends BaseView> {
  /**
   * The screen hands itself over once it is injected, before its views are set up.
   */
  void attachView(V view);
}
