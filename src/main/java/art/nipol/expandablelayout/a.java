package art.nipol.expandablelayout;

/**
 * Told of ExpandableLinearLayout's animated toggles, in this order: b, then c (opening) or a
 * (closing), then, when the animation runs to its end, e (open) or d (closed), then
 * onAnimationEnd. setExpanded without animation tells nothing.
 */
public interface a {

  /** A toggle's animation starts. */
  void b();

  /** The layout starts to open. */
  void c();

  /** The layout starts to close. */
  void a();

  /** The layout is fully open. */
  void e();

  /** The layout is fully closed. */
  void d();

  void onAnimationEnd();
}
