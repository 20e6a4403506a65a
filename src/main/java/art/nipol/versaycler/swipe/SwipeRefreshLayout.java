package art.nipol.versaycler.swipe;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The pull-to-refresh layout around VersayclerView's list: AndroidX's SwipeRefreshLayout under
 * this library's name.
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

  /**
   * Told when the user pulls the list down, or taps retry on the error view, to load it again.
   */
  public interface OnRefreshListener
      extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
  }

  public SwipeRefreshLayout(@NonNull Context context) {
    super(context);
  }
}
