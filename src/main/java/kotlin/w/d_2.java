/*
 * Gives Java callers Kotlin's range helpers as static methods: clamping an int or long to a lower
 * bound, an upper bound or both, and building int progressions that count down, skip by a step or
 * stop before an end.
 */
package kotlin.w;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * Every static method here forwards its arguments unchanged to the same-named method of
 * kotlin.ranges.RangesKt and returns that result.
 */
public final class d_2 {
   private d_2() {
   }

   public static int coerceAtLeast(int value, int minimum) {
      return RangesKt.coerceAtLeast(value, minimum);
   }

   public static long coerceAtLeast(long value, long minimum) {
      return RangesKt.coerceAtLeast(value, minimum);
   }

   public static int coerceAtMost(int value, int maximum) {
      return RangesKt.coerceAtMost(value, maximum);
   }

   public static long coerceAtMost(long value, long maximum) {
      return RangesKt.coerceAtMost(value, maximum);
   }

   /**
    * Arguments stay in value, minimum, maximum order, and Kotlin throws IllegalArgumentException
    * when the minimum exceeds the maximum.
    */
   public static int coerceIn(int first, int second, int third) {
      return RangesKt.coerceIn(first, second, third);
   }

   public static IntProgression downTo(int first, int second) {
      return RangesKt.downTo(first, second);
   }

   /**
    * count is the step size, which Kotlin requires to be positive, so downTo(10, 1) stepped by 3
    * yields 10, 7, 4 and 1.
    */
   public static IntProgression step(IntProgression progression, int count) {
      return RangesKt.step(progression, count);
   }

   public static IntRange until(int first, int second) {
      return RangesKt.until(first, second);
   }
}
