package art.nipol.versaycler.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import art.nipol.versaycler.adapter.HeaderFooterAdapter;

/**
 * Draws a header above each group of rows that share a header id, and keeps the header of the
 * topmost group pinned to the top of the list until the next group's header pushes it up.
 */
public class HeaderDecoration extends RecyclerView.ItemDecoration {

  /**
   * The headers of a list, by row position.
   */
  public interface HeaderAdapter<VH extends RecyclerView.ViewHolder> {

    /**
     * The header id of the row at the position; rows with the same id share one header, and a
     * negative id means no header.
     */
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * Binds the header of the row at the position; called right after getHeaderId for that
     * position.
     */
    void onBindHeaderViewHolder(VH holder, int position);
  }

  @SuppressWarnings("rawtypes")
  private final HeaderAdapter adapter;
  private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();
  private boolean includeHeader = true;

  public HeaderDecoration(HeaderAdapter<?> adapter) {
    this.adapter = adapter;
  }

  /**
   * With true (the default) positions are the list's own; with false, rows of a
   * HeaderFooterAdapter are counted from its first data row, and its header and footer rows get no
   * header.
   */
  public void setIncludeHeader(boolean includeHeader) {
    this.includeHeader = includeHeader;
  }

  private int position(RecyclerView parent, View child) {
    int position = parent.getChildAdapterPosition(child);
    if (position == RecyclerView.NO_POSITION || includeHeader
        || !(parent.getAdapter() instanceof HeaderFooterAdapter)) {
      return position;
    }
    HeaderFooterAdapter<?> rows = (HeaderFooterAdapter<?>) parent.getAdapter();
    position -= rows.getHeaderCount();
    return position >= 0 && position < rows.getDataItemCount() ? position : RecyclerView.NO_POSITION;
  }

  private boolean startsGroup(int position) {
    if (position == 0) {
      return adapter.getHeaderId(0) >= 0;
    }
    long previous = adapter.getHeaderId(position - 1);
    long id = adapter.getHeaderId(position);
    return id >= 0 && id != previous;
  }

  /**
   * The bound and laid out header of the row at the position, made once per header id.
   */
  @SuppressWarnings("unchecked")
  private View header(RecyclerView parent, int position) {
    long id = adapter.getHeaderId(position);
    RecyclerView.ViewHolder holder = headers.get(id);
    if (holder == null) {
      holder = adapter.onCreateHeaderViewHolder(parent);
      adapter.onBindHeaderViewHolder(holder, position);
      View view = holder.itemView;
      int width = parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
      view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
      headers.put(id, holder);
    }
    return holder.itemView;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
      @NonNull RecyclerView.State state) {
    int position = position(parent, view);
    if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
      outRect.top = header(parent, position).getHeight();
    }
  }

  @Override
  public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    boolean first = true;
    long drawnId = -1;
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      int position = position(parent, child);
      if (position == RecyclerView.NO_POSITION) {
        continue;
      }
      long id = adapter.getHeaderId(position);
      if (id < 0 || id == drawnId) {
        continue;
      }
      View header = header(parent, position);
      int top = (int) (child.getTop() + child.getTranslationY()) - header.getHeight();
      if (first) {
        // The topmost group's header stays at the top, unless the next group's header reaches it.
        top = Math.max(top, parent.getPaddingTop());
        View next = nextGroupStart(parent, i, id);
        if (next != null) {
          top = Math.min(top, next.getTop() - 2 * header.getHeight());
        }
        first = false;
      }
      canvas.save();
      canvas.translate(parent.getPaddingLeft(), top);
      header.draw(canvas);
      canvas.restore();
      drawnId = id;
    }
  }

  private View nextGroupStart(RecyclerView parent, int from, long id) {
    for (int j = from + 1; j < parent.getChildCount(); j++) {
      View child = parent.getChildAt(j);
      int position = position(parent, child);
      if (position != RecyclerView.NO_POSITION) {
        long next = adapter.getHeaderId(position);
        if (next >= 0 && next != id) {
          return child;
        }
      }
    }
    return null;
  }
}
