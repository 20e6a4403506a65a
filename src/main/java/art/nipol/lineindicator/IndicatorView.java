package art.nipol.lineindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A line split into equal segments, one per page, with the current page's segment drawn in the
 * theme's accent colour over a faint track. The number of segments is the layout's android:max
 * (3 when not given); positions count from 1.
 */
public class IndicatorView extends View {

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final int count;
  private final int color;
  private int currentPosition = 1;

  public IndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    TypedArray layout = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max});
    count = Math.max(1, layout.getInt(0, 3));
    layout.recycle();
    TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
    color = theme.getColor(0, Color.DKGRAY);
    theme.recycle();
  }

  public int getCurrentPosition() {
    return currentPosition;
  }

  public void setCurrentPosition(int currentPosition) {
    this.currentPosition = currentPosition;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float left = getPaddingLeft();
    float width = getWidth() - getPaddingLeft() - getPaddingRight();
    float top = getPaddingTop();
    float bottom = getHeight() - getPaddingBottom();
    paint.setColor(color);
    paint.setAlpha(0x33);
    canvas.drawRect(left, top, left + width, bottom, paint);
    if (currentPosition >= 1 && currentPosition <= count) {
      float segment = width / count;
      float start = left + segment * (currentPosition - 1);
      paint.setAlpha(0xff);
      canvas.drawRect(start, top, start + segment, bottom, paint);
    }
  }
}
