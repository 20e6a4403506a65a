package art.nipol.expandablelayout;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/**
 * Interpolators by number, handed out from the framework and AndroidX.
 */
public final class Utils {

  private Utils() {}

  /**
   * The interpolator of the given type; the types number the interpolators in the alphabetical
   * order of their names: 0 Accelerate, 1 AccelerateDecelerate, 2 Anticipate, 3
   * AnticipateOvershoot, 4 Bounce, 5 Decelerate, 6 FastOutLinearIn, 7 FastOutSlowIn, 8 Linear, 9
   * LinearOutSlowIn, 10 Overshoot.
   */
  public static TimeInterpolator createInterpolator(int type) {
    switch (type) {
      case 0: return new AccelerateInterpolator();
      case 1: return new AccelerateDecelerateInterpolator();
      case 2: return new AnticipateInterpolator();
      case 3: return new AnticipateOvershootInterpolator();
      case 4: return new BounceInterpolator();
      case 5: return new DecelerateInterpolator();
      case 6: return new FastOutLinearInInterpolator();
      case 7: return new FastOutSlowInInterpolator();
      case 8: return new LinearInterpolator();
      case 9: return new LinearOutSlowInInterpolator();
      case 10: return new OvershootInterpolator();
      default: throw new IllegalArgumentException("No interpolator of type " + type);
    }
  }
}
