package kotlin.z;

import kotlin.text.StringsKt;

/**
 * Stand-in for the $default forms in kotlin-stdlib's facade part kotlin.text.StringsKt__StringsJVMKt,
 * which Java cannot call (the part is package-private, the $default forms synthetic): each hands on
 * to the kotlin.text function it stands for. A set bit of mask (bit 0 for the first parameter after
 * the receiver) gives that parameter its default value.
 */
public class StringsKt__StringsJVMKt {

  protected StringsKt__StringsJVMKt() {
  }

  /** startsWith(prefix, ignoreCase = false) */
  public static boolean startsWith$default(String text, String prefix, boolean ignoreCase, int mask,
      Object extra) {
    return StringsKt.startsWith(text, prefix, (mask & 2) == 0 && ignoreCase);
  }

  /** endsWith(suffix, ignoreCase = false) */
  public static boolean endsWith$default(String text, String suffix, boolean ignoreCase, int mask,
      Object extra) {
    return StringsKt.endsWith(text, suffix, (mask & 2) == 0 && ignoreCase);
  }

  /** regionMatches(thisOffset, other, otherOffset, length, ignoreCase = false) */
  public static boolean regionMatches$default(String text, int thisOffset, String other, int otherOffset,
      int length, boolean ignoreCase, int mask, Object extra) {
    return StringsKt.regionMatches(text, thisOffset, other, otherOffset, length,
        (mask & 16) == 0 && ignoreCase);
  }

  /** replace(oldChar, newChar, ignoreCase = false) */
  public static String replace$default(String text, char oldChar, char newChar, boolean ignoreCase, int mask,
      Object extra) {
    return StringsKt.replace(text, oldChar, newChar, (mask & 4) == 0 && ignoreCase);
  }

  /** replace(oldValue, newValue, ignoreCase = false) */
  public static String replace$default(String text, String oldValue, String newValue, boolean ignoreCase,
      int mask, Object extra) {
    return StringsKt.replace(text, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
  }

  /** startsWith(prefix, startIndex, ignoreCase = false) */
  public static boolean startsWith$default(String text, String prefix, int startIndex, boolean ignoreCase,
      int mask, Object extra) {
    return StringsKt.startsWith(text, prefix, startIndex, (mask & 4) == 0 && ignoreCase);
  }
}
