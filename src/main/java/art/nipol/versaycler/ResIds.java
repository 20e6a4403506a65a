package art.nipol.versaycler;

import uz.paycom.merchantcabinet.R;

/**
 * Resource ids used by the library.
 */
public final class ResIds {

  /**
   * Not meant to be instantiated.
   */
  private ResIds() {}

  /**
   * The state layouts that VersayclerView lays over its list, and the retry button's id.
   */
  public static final int emptyStateLayout = R.layout.versaycler_empty;
  public static final int loadingLayout = R.layout.versaycler_loading;
  public static final int errorLayout = R.layout.versaycler_error;
  public static final int retryButton = R.layout.versaycler_retry;
}
