package art.nipol.versaycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import art.nipol.versaycler.swipe.SwipeRefreshLayout;

/**
 * A RecyclerView with a loading, an empty and an error view laid over it, inside a pull-to-refresh
 * layout. One of the four shows at a time; the state views are the layouts that ResIds names.
 */
public class VersayclerView extends FrameLayout {

  private final SwipeRefreshLayout swipe;
  private final RecyclerView recycler;
  private final View progressView;
  private final View emptyView;
  private final View errorView;
  private @Nullable SwipeRefreshLayout.OnRefreshListener refreshListener;

  public VersayclerView(@NonNull Context context) {
    this(context, null);
  }

  public VersayclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater inflater = LayoutInflater.from(context);
    FrameLayout content = new FrameLayout(context);
    recycler = new RecyclerView(context);
    content.addView(recycler, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    progressView = inflater.inflate(ResIds.loadingLayout, content, false);
    content.addView(progressView);
    emptyView = inflater.inflate(ResIds.emptyStateLayout, content, false);
    content.addView(emptyView);
    errorView = inflater.inflate(ResIds.errorLayout, content, false);
    content.addView(errorView);

    swipe = new SwipeRefreshLayout(context);
    swipe.addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    // The pull starts only when the list is at its top, or when another state shows.
    swipe.setOnChildScrollUpCallback((parent, child) ->
        recycler.getVisibility() == VISIBLE && recycler.canScrollVertically(-1));
    // Without a refresh listener there is nothing to pull for.
    swipe.setEnabled(false);
    addView(swipe, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    errorView.findViewById(ResIds.retryButton).setOnClickListener(v -> {
      if (refreshListener != null) {
        show(progressView);
        refreshListener.onRefresh();
      }
    });
    show(recycler);
  }

  /**
   * Makes the given view the one that shows. Every state but loading ends a pull's spinner.
   */
  private void show(View shown) {
    recycler.setVisibility(shown == recycler ? VISIBLE : GONE);
    progressView.setVisibility(shown == progressView ? VISIBLE : GONE);
    emptyView.setVisibility(shown == emptyView ? VISIBLE : GONE);
    errorView.setVisibility(shown == errorView ? VISIBLE : GONE);
    if (shown != progressView) {
      swipe.setRefreshing(false);
    }
  }

  public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
    recycler.setLayoutManager(layoutManager);
  }

  /**
   * Sets the adapter and shows the loading view until the adapter's data first changes; from then
   * on an adapter with no items shows the empty view.
   */
  public void setAdapterWithProgress(RecyclerView.Adapter<?> adapter) {
    recycler.setAdapter(adapter);
    adapter.registerAdapterDataObserver(new EmptyStateObserver(this));
    show(progressView);
  }

  public RecyclerView.Adapter<?> getAdapter() {
    return recycler.getAdapter();
  }

  public View getProgressView() {
    return progressView;
  }

  @SuppressWarnings("deprecation")
  public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
    recycler.setOnScrollListener(listener);
  }

  public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
    recycler.addItemDecoration(decoration);
  }

  public void removeItemDecoration(RecyclerView.ItemDecoration decoration) {
    recycler.removeItemDecoration(decoration);
  }

  /**
   * The listener is called on a pull and on the error view's retry button.
   */
  public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
    refreshListener = listener;
    swipe.setOnRefreshListener(listener);
    swipe.setEnabled(true);
  }

  public void showRecycler() {
    show(recycler);
  }

  public void showEmpty() {
    show(emptyView);
  }

  public void showError() {
    show(errorView);
  }

  /**
   * Ends the loading view and a pull's spinner; the list shows if the loading view did.
   */
  public void hideProgress() {
    swipe.setRefreshing(false);
    if (progressView.getVisibility() == VISIBLE) {
      show(recycler);
    }
  }

  void showEmptyView() {
    show(emptyView);
  }

  void hideEmptyView() {
    show(recycler);
  }
}
