/*
 * Reserves a gap of the line's height under each chosen row in getItemOffsets, then paints that
 * gap in onDraw, so the line never covers the row's own content. Both passes ask hasLine, so the
 * gaps and the lines always match. hasLine picks the data rows of a HeaderFooterAdapter, or every
 * row of any other adapter, and leaves out the last one after setDrawLastItem(false).
 */
package art.nipol.versaycler.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import art.nipol.versaycler.adapter.HeaderFooterAdapter;

/**
 * Draws a line of one colour under each data row, inset by the given left and right padding. In a
 * HeaderFooterAdapter, header and footer rows get none.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

  private final Paint paint = new Paint();
  private final int height;
  private final int paddingLeft;
  private final int paddingRight;
  private boolean drawLastItem = true;

  public DividerDecoration(int color, int height) {
    this(color, height, 0, 0);
  }

  public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
    paint.setColor(color);
    this.height = height;
    this.paddingLeft = paddingLeft;
    this.paddingRight = paddingRight;
  }

  /**
   * Whether the last data row gets a line too; it does unless this is set to false.
   */
  public void setDrawLastItem(boolean drawLastItem) {
    this.drawLastItem = drawLastItem;
  }

  private boolean hasLine(RecyclerView parent, View child) {
    int position = parent.getChildAdapterPosition(child);
    RecyclerView.Adapter<?> adapter = parent.getAdapter();
    if (position == RecyclerView.NO_POSITION || adapter == null) {
      return false;
    }
    int first = 0;
    int last = adapter.getItemCount() - 1;
    if (adapter instanceof HeaderFooterAdapter) {
      HeaderFooterAdapter<?> rows = (HeaderFooterAdapter<?>) adapter;
      first = rows.getHeaderCount();
      // Example: no headers, 5 data rows and a loading footer give first 0 and last 4, so the
      // footer at 5 gets no line; with no data, last is -1 and no row qualifies.
      last = first + rows.getDataItemCount() - 1;
    }
    return position >= first && position <= last && (drawLastItem || position != last);
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
      @NonNull RecyclerView.State state) {
    if (hasLine(parent, view)) {
      outRect.bottom = height;
    }
  }

  @Override
  public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    // The line spans the list's width inside its padding, less this decoration's own insets.
    int left = parent.getPaddingLeft() + paddingLeft;
    int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      if (hasLine(parent, child)) {
        // Adding translationY keeps the line under a row while an item animation moves it.
        float top = child.getBottom() + child.getTranslationY();
        canvas.drawRect(left, top, right, top + height, paint);
      }
    }
  }
}
