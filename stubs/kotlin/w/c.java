package kotlin.w;

import kotlin.ranges.IntRange;

/**
 * Stand-in for the shrunk kotlin-stdlib type kotlin.w.c, kotlin.ranges.IntRange (a final class,
 * so not extended here): the same ints, as a progression of step 1.
 */
public class c extends a {

  c(IntRange range) {
    super(range.getFirst(), range.getLast(), 1);
  }
}
