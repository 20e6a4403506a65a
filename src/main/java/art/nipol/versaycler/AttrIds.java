package art.nipol.versaycler;

import uz.paycom.merchantcabinet.R;

/**
 * Attribute ids read from the theme.
 */
public final class AttrIds {

  /**
   * Not meant to be instantiated.
   */
  private AttrIds() {}

  /**
   * Read by FadeAnimator through obtainStyledAttributes as the toolbar's default background color.
   */
  public static final int backgroundColorAttr = R.attr.colorPrimary;
}
