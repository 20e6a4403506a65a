package art.nipol.toolbar;

/**
 * Callback that is called when a running fade is stopped, either at its end or when a new fade starts.
 */
public interface AnimationEndListener {

  /**
   * Called on the main thread at a fade's end, or on startFade's thread when replaced.
   */
  void onAnimationEnd();

}
