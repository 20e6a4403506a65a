/*
 * Toolbar that builds one FadeAnimator over itself when constructed; callers reach it through the
 * generated getter and call startFade on it to fade the toolbar's background.
 */
package art.nipol.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.R;
import androidx.appcompat.widget.Toolbar;

import lombok.Getter;

public class AnimatedToolbar extends Toolbar {

  private final @NonNull
  Context context;
  private final @NonNull @Getter
  FadeAnimator animator;

  public AnimatedToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
    // Uses the appcompat toolbarStyle theme attribute as the default style, as a plain Toolbar
    // does.
    this(context, attrs, R.attr.toolbarStyle);
  }

  public AnimatedToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    this.animator = new FadeAnimator(context, this);
  }
}
