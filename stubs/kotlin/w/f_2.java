package kotlin.w;

import kotlin.ranges.RangesKt;

/**
 * Stand-in for the shrunk kotlin-stdlib facade part kotlin.w.f_2 (RangesKt___RangesKt), which no
 * package serves: each method hands on to the kotlin.ranges function it stands for.
 */
public class f_2 {

  protected f_2() {
  }

  /** coerceAtLeast */
  public static int b(int value, int minimum) {
    return RangesKt.coerceAtLeast(value, minimum);
  }

  /** coerceAtLeast */
  public static long c(long value, long minimum) {
    return RangesKt.coerceAtLeast(value, minimum);
  }

  /** coerceAtMost */
  public static int d(int value, int maximum) {
    return RangesKt.coerceAtMost(value, maximum);
  }

  /** coerceAtMost */
  public static long e(long value, long maximum) {
    return RangesKt.coerceAtMost(value, maximum);
  }

  /** coerceIn */
  public static int f(int value, int minimum, int maximum) {
    return RangesKt.coerceIn(value, minimum, maximum);
  }

  /** downTo */
  public static a g(int from, int to) {
    return a.of(RangesKt.downTo(from, to));
  }

  /** step */
  public static a h(a progression, int step) {
    return a.of(RangesKt.step(progression, step));
  }

  /** until */
  public static c i(int from, int to) {
    return new c(RangesKt.until(from, to));
  }
}
