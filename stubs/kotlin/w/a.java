package kotlin.w;

import kotlin.ranges.IntProgression;

/**
 * Stand-in for the shrunk kotlin-stdlib type kotlin.w.a, kotlin.ranges.IntProgression, which no
 * package serves under this name: an IntProgression itself.
 */
public class a extends IntProgression {

  a(int first, int last, int step) {
    super(first, last, step);
  }

  static a of(IntProgression progression) {
    return new a(progression.getFirst(), progression.getLast(), progression.getStep());
  }
}
