package art.nipol.versaycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter of data rows followed by footers. Its one footer is the loading item that
 * setMore adds: when that row is bound, that is when the list is scrolled to its end, the
 * OnLoadMoreListener is asked for the next page, once per page. It has no header rows (the
 * history's date headers are drawn by HeaderDecoration).
 */
public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Asked for the next page when the loading item comes into view, and told when stopMore ends
   * the list.
   */
  public interface OnLoadMoreListener {

    void loadNextPage();

    void onNoMoreData();
  }

  public interface OnItemClickListener {

    /**
     * The position is the item's index in the data.
     */
    void onItemClick(int position);
  }

  private static final int TYPE_ITEM = 0;
  private static final int TYPE_LOADING = -1;

  private final Context context;
  private final List<T> items = new ArrayList<>();
  private @LayoutRes int moreLayout;
  private @Nullable OnLoadMoreListener moreListener;
  private boolean hasMore;
  /** True from the request of a page until the next data arrives. */
  private boolean moreRequested;
  private @Nullable OnItemClickListener clickListener;

  public HeaderFooterAdapter(Context context) {
    this.context = context;
  }

  public abstract BaseViewHolder<?> createItemViewHolder(ViewGroup parent, int viewType);

  public int getHeaderCount() {
    return 0;
  }

  public int getDataItemCount() {
    return items.size();
  }

  public int getFooterCount() {
    return hasMore ? 1 : 0;
  }

  public boolean hasLoadingItem() {
    return hasMore;
  }

  @Override
  public int getItemCount() {
    return getHeaderCount() + getDataItemCount() + getFooterCount();
  }

  @Override
  public int getItemViewType(int position) {
    return position < getHeaderCount() + getDataItemCount() ? TYPE_ITEM : TYPE_LOADING;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == TYPE_LOADING) {
      return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(moreLayout, parent, false)) {
      };
    }
    return createItemViewHolder(parent, viewType);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (getItemViewType(position) == TYPE_LOADING) {
      if (!moreRequested) {
        moreRequested = true;
        // Posted, as the listener may change the adapter, which is not allowed during a layout.
        holder.itemView.post(() -> {
          if (hasMore && moreListener != null) {
            moreListener.loadNextPage();
          }
        });
      }
      return;
    }
    ((BaseViewHolder<T>) holder).setData(items.get(position - getHeaderCount()));
    holder.itemView.setOnClickListener(v -> {
      if (clickListener != null) {
        clickListener.onItemClick(holder.getAdapterPosition() - getHeaderCount());
      }
    });
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    clickListener = listener;
  }

  /**
   * Appends a page. The loading item, if any, is bound again, so it asks for one more page if it
   * still shows.
   */
  public void addAll(Collection<? extends T> list) {
    int start = getHeaderCount() + items.size();
    items.addAll(list);
    notifyItemRangeInserted(start, list.size());
    moreRequested = false;
    if (hasMore) {
      notifyItemChanged(getItemCount() - 1);
    }
  }

  /**
   * Removes all items and the loading item.
   */
  public void clear() {
    items.clear();
    hasMore = false;
    moreRequested = false;
    notifyDataSetChanged();
  }

  /**
   * Replaces the item at the given index of the data; an index outside it changes nothing.
   */
  public void update(T item, int position) {
    if (position < 0 || position >= items.size()) {
      return;
    }
    items.set(position, item);
    notifyItemChanged(getHeaderCount() + position);
  }

  /**
   * Adds the loading item, shown from the given layout, after the data.
   */
  public void setMore(@LayoutRes int layoutRes, OnLoadMoreListener listener) {
    moreLayout = layoutRes;
    moreListener = listener;
    moreRequested = false;
    if (hasMore) {
      notifyItemChanged(getItemCount() - 1);
    } else {
      hasMore = true;
      notifyItemInserted(getItemCount() - 1);
    }
  }

  /**
   * Ends the list: the loading item goes and the listener hears that there is no more data.
   */
  public void stopMore() {
    if (hasMore) {
      hasMore = false;
      notifyItemRemoved(getItemCount());
    }
    if (moreListener != null) {
      moreListener.onNoMoreData();
    }
  }
}
