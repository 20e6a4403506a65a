package art.nipol.expandablelayout;

/**
 * Told of ExpandableLinearLayout's animated toggles, in this order: onAnimationStart, then
 * onPreOpen (opening) or onPreClose (closing), then, when the animation runs to its end, onOpened
 * or onClosed, then onAnimationEnd. setExpanded without animation tells nothing.
 */
public interface ExpandableLayoutListener {

  /** A toggle's animation starts. */
  void onAnimationStart();

  /** The layout starts to open. */
  void onPreOpen();

  /** The layout starts to close. */
  void onPreClose();

  /** The layout is fully open. */
  void onOpened();

  /** The layout is fully closed. */
  void onClosed();

  void onAnimationEnd();
}
