package art.nipol.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

/**
 * A LinearLayout that opens to the full height of its content and closes to no height, animated
 * when toggled. It starts closed.
 */
public class ExpandableLinearLayout extends LinearLayout {

  private boolean expanded;
  private boolean inRecyclerView;
  private TimeInterpolator interpolator = Utils.createInterpolator(1);
  private @Nullable ExpandableLayoutListener listener;
  private @Nullable ValueAnimator animator;
  /** Full height of the content, from the last measure. */
  private int contentHeight;
  /** Height while an animation runs, else -1. */
  private int animatedHeight = -1;

  public ExpandableLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public void setInterpolator(TimeInterpolator interpolator) {
    this.interpolator = interpolator;
  }

  public void setListener(@Nullable ExpandableLayoutListener listener) {
    this.listener = listener;
  }

  /**
   * In a RecyclerView the adapter gives the state again on every bind, so setExpanded applies it at
   * once; elsewhere setExpanded animates a layout that is already laid out.
   */
  public void setInRecyclerView(boolean inRecyclerView) {
    this.inRecyclerView = inRecyclerView;
  }

  public void setExpanded(boolean expand) {
    if (!inRecyclerView && ViewCompat.isLaidOut(this) && expand != expanded) {
      animateTo(expand);
      return;
    }
    if (animator != null) {
      animator.cancel();
    }
    expanded = expand;
    animatedHeight = -1;
    requestLayout();
  }

  /**
   * Toggles: opens a closed layout and closes an open one, animated.
   */
  public void toggle() {
    animateTo(!expanded);
  }

  private void animateTo(boolean expand) {
    if (animator != null) {
      animator.cancel();
    }
    int from = getHeight();
    expanded = expand;
    animatedHeight = from;
    if (listener != null) {
      listener.onAnimationStart();
      if (expand) {
        listener.onPreOpen();
      } else {
        listener.onPreClose();
      }
    }
    ValueAnimator running = ValueAnimator.ofInt(from, expand ? contentHeight : 0);
    running.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
    running.setInterpolator(interpolator);
    running.addUpdateListener(update -> {
      animatedHeight = (int) update.getAnimatedValue();
      requestLayout();
    });
    running.addListener(new AnimatorListenerAdapter() {
      private boolean cancelled;

      @Override
      public void onAnimationCancel(Animator animation) {
        cancelled = true;
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // A cancelled animation leaves the height to whatever cancelled it.
        if (cancelled) {
          return;
        }
        animator = null;
        animatedHeight = -1;
        requestLayout();
        if (listener != null) {
          if (expand) {
            listener.onOpened();
          } else {
            listener.onClosed();
          }
          listener.onAnimationEnd();
        }
      }
    });
    animator = running;
    running.start();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    contentHeight = getMeasuredHeight();
    int height = animatedHeight >= 0 ? animatedHeight : expanded ? contentHeight : 0;
    setMeasuredDimension(getMeasuredWidth(), height);
  }
}
