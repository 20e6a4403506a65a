package art.nipol.versaycler;

/**
 * Resource ids used by the library.
 */
public final class ResIds {

  /**
   * Not meant to be instantiated.
   */
  private ResIds() {}

  /**
   * Plain integer constants rather than R fields, so they must match the packaged resources.
   */
  public static final int emptyStateLayout = 2131492970;
  public static final int loadingLayout = 2131493015;
  public static final int errorLayout = 2131493052;
  public static final int retryButton = 2131493053;
}
