package art.nipol.versaycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A data row of HeaderFooterAdapter: inflates its layout and shows one item through setData.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

  public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
    super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
  }

  /**
   * The view of the row with the given id.
   */
  protected View findViewById(@IdRes int id) {
    return itemView.findViewById(id);
  }

  /**
   * The context the row was inflated in.
   */
  protected Context getContext() {
    return itemView.getContext();
  }

  /**
   * Shows the item in the row; called on each bind.
   */
  public abstract void setData(T data);
}
