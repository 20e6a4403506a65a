/*
 * Shows or hides the VersayclerView's empty view whenever its adapter's contents change. With a
 * HeaderFooterAdapter, range events that land only on header or footer positions are ignored, and
 * the loading item is left out of the count. Moves and full changes always recheck.
 */
package art.nipol.versaycler;

import androidx.recyclerview.widget.RecyclerView;

import art.nipol.versaycler.adapter.HeaderFooterAdapter;

public class EmptyStateObserver extends RecyclerView.AdapterDataObserver {

  private VersayclerView recycler;

  private HeaderFooterAdapter adapter;

  EmptyStateObserver(VersayclerView recycler) {
    this.recycler = recycler;
    if (recycler.getAdapter() instanceof HeaderFooterAdapter) {
      // Captured once here; for other adapters it stays null, so every range event is treated as
      // data.
      this.adapter = (HeaderFooterAdapter) recycler.getAdapter();
    }
  }

  /**
   * True for header and footer positions. With 2 headers and 5 data items, that is positions 0-1
   * and 7 onward. removed counts items just removed, which the data count no longer holds.
   */
  private boolean isOutOfDataRange(int positionStart, int removed) {
    return adapter != null &&
        (positionStart < adapter.getHeaderCount() || positionStart >= adapter.getHeaderCount() + adapter.getDataItemCount() + removed);
  }

  private void updateEmptyState() {
    int itemCount;
    if (recycler.getAdapter() instanceof HeaderFooterAdapter){
      HeaderFooterAdapter adapter = (HeaderFooterAdapter) recycler.getAdapter();
      // Example: 2 headers, 0 data items, 1 footer and a loading item give 2 + 0 + 1 - 1 = 2, so
      // the empty view stays hidden.
      itemCount = adapter.getHeaderCount() + adapter.getDataItemCount() + adapter.getFooterCount() - (adapter.hasLoadingItem() ? 1 : 0);
    } else {
      itemCount = recycler.getAdapter().getItemCount();
    }
    if (itemCount == 0) {
      recycler.showEmptyView();
    } else {
      recycler.hideEmptyView();
    }
  }

  @Override
  public void onChanged() {
    super.onChanged();
    updateEmptyState();
  }

  @Override
  public void onItemRangeChanged(int positionStart, int itemCount) {
    super.onItemRangeChanged(positionStart, itemCount);
    if (!isOutOfDataRange(positionStart, 0)) {
      updateEmptyState();
    }
  }

  @Override
  public void onItemRangeInserted(int positionStart, int itemCount) {
    super.onItemRangeInserted(positionStart, itemCount);
    if (!isOutOfDataRange(positionStart, 0)) {
      updateEmptyState();
    }
  }

  @Override
  public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
    updateEmptyState();
  }

  @Override
  public void onItemRangeRemoved(int positionStart, int itemCount) {
    super.onItemRangeRemoved(positionStart, itemCount);
    // With 2 headers and 3 data items left after removing 2, the bound is 2 + 3 + 2 = 7. A removal
    // starting at 6 still counts as data.
    if (!isOutOfDataRange(positionStart, itemCount)) {
      updateEmptyState();
    }
  }
}
