/*
 * Fades a toolbar's background color in or out by moving its alpha one unit per tick. startFade
 * sets direction and starting alpha, then a java.util.Timer fires on its own thread and each tick
 * posts one alpha step to the main looper. That step applies the alpha to a single shared
 * ColorDrawable and sets it as the background. Once alpha leaves 0–255 the step cancels the timer,
 * which also notifies any listener.
 */
package art.nipol.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import java.util.Timer;
import java.util.TimerTask;

import art.nipol.versaycler.AttrIds;

public final class FadeAnimator {

  private volatile int alpha;
  private volatile int alphaStep;
  private long startDelay;
  private long duration;
  private final @NonNull Toolbar toolbar;
  private final @NonNull Context context;
  private final @NonNull Drawable background;
  private volatile @Nullable Timer timer;
  private volatile @Nullable AnimationEndListener listener;

  public FadeAnimator(@NonNull Context context, @NonNull Toolbar toolbar) {
    this(context, toolbar, readThemeColor(context));
  }

  public FadeAnimator(@NonNull Context context, @NonNull Toolbar toolbar, int themeBackgroundColor) {
    this.context = context;
    this.toolbar = toolbar;
    background = new ColorDrawable(themeBackgroundColor);
  }

  /**
   * Reads the AttrIds color from the context's theme, using blue when the theme gives none; the
   * TypedArray is recycled before returning.
   */
  private static int readThemeColor(Context context) {
    TypedArray array = context.obtainStyledAttributes(new TypedValue().data, new int[]{AttrIds.backgroundColorAttr});
    int color = array.getColor(0, Color.BLUE);
    array.recycle();
    return color;
  }

  private void cancelTimer() {
    if (timer == null) {
      return;
    }
    timer.cancel();
    timer.purge();
    timer = null;
    if (listener != null) {
      listener.onAnimationEnd();
    }
  }

  private void scheduleAlphaStep() {
    new Handler(context.getMainLooper())
        .post(new TimerTask() {
          @Override
          public void run() {
            // Fade in writes 255 and then reaches 256, while fade out writes 0 and then reaches
            // -1. Both end values are therefore drawn before this check stops the timer.
            if (alpha > 255 || alpha < 0) {cancelTimer(); return;}
            background.setAlpha(alpha);
            toolbar.setBackgroundDrawable(background);
            alpha += alphaStep;
          }
        });
  }

  public void startFade(long duration, @NonNull FadeDirection direction) {
    this.duration = duration;

    // Cancelling first stops the old timer before the field is replaced and fires the listener for
    // the interrupted fade.
    if (timer != null) {
      cancelTimer();
    }

    timer = new Timer();

    switch (direction) {
      case FADE_IN: {
        alphaStep = 1;
        alpha = 0;
        break;
      }
      case FADE_OUT: {
        alphaStep = -1;
        alpha = 255;
        break;
      }
    }

    // Timer rejects a period of zero or less, so short fades step every millisecond
    long interval = Math.max(1L, this.duration / 255L);

    // With a duration of 1000 ms, interval is 1000 / 255 = 3 ms, so the 256 drawn steps take
    // roughly 768 ms.
    timer.schedule(
        new TimerTask() {
          @Override
          public void run() {
            scheduleAlphaStep();
          }
        }, this.startDelay, interval);
  }

  public enum FadeDirection {
    FADE_IN,
    FADE_OUT,
  }
}
