package kotlin.z;

import java.util.Comparator;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.t.d.z;
import kotlin.text.StringsKt;

/**
 * Stand-in for the shrunk kotlin-stdlib facade part kotlin.z.p (StringsKt__StringsJVMKt), which no
 * package serves: each method hands on to the kotlin.text function it stands for. Where a method
 * takes mask and extra it is the function's $default form: a set bit of mask (bit 0 for the first
 * parameter after the receiver) gives that parameter its default value.
 */
public class p {

  protected p() {
  }

  /** startsWith(prefix, ignoreCase = false) */
  public static boolean A(String text, String prefix, boolean ignoreCase, int mask, Object extra) {
    return StringsKt.startsWith(text, prefix, (mask & 2) == 0 && ignoreCase);
  }

  /** endsWith(suffix, ignoreCase = false) */
  public static boolean m(String text, String suffix, boolean ignoreCase, int mask, Object extra) {
    return StringsKt.endsWith(text, suffix, (mask & 2) == 0 && ignoreCase);
  }

  /** equals(other, ignoreCase) */
  public static boolean n(String text, String other, boolean ignoreCase) {
    return StringsKt.equals(text, other, ignoreCase);
  }

  /** String.CASE_INSENSITIVE_ORDER */
  public static Comparator<String> o(z companion) {
    return StringsKt.getCASE_INSENSITIVE_ORDER(StringCompanionObject.INSTANCE);
  }

  /** regionMatches(thisOffset, other, otherOffset, length, ignoreCase = false) */
  public static boolean r(String text, int thisOffset, String other, int otherOffset, int length,
      boolean ignoreCase, int mask, Object extra) {
    return StringsKt.regionMatches(text, thisOffset, other, otherOffset, length,
        (mask & 16) == 0 && ignoreCase);
  }

  /** repeat */
  public static String s(CharSequence text, int count) {
    return StringsKt.repeat(text, count);
  }

  /** replace(oldChar, newChar, ignoreCase = false) */
  public static String v(String text, char oldChar, char newChar, boolean ignoreCase, int mask, Object extra) {
    return StringsKt.replace(text, oldChar, newChar, (mask & 4) == 0 && ignoreCase);
  }

  /** replace(oldValue, newValue, ignoreCase = false) */
  public static String w(String text, String oldValue, String newValue, boolean ignoreCase, int mask,
      Object extra) {
    return StringsKt.replace(text, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
  }

  /** startsWith(prefix, startIndex, ignoreCase) */
  public static boolean x(String text, String prefix, int startIndex, boolean ignoreCase) {
    return StringsKt.startsWith(text, prefix, startIndex, ignoreCase);
  }

  /** startsWith(prefix, ignoreCase) */
  public static boolean y(String text, String prefix, boolean ignoreCase) {
    return StringsKt.startsWith(text, prefix, ignoreCase);
  }

  /** startsWith(prefix, startIndex, ignoreCase = false) */
  public static boolean z(String text, String prefix, int startIndex, boolean ignoreCase, int mask,
      Object extra) {
    return StringsKt.startsWith(text, prefix, startIndex, (mask & 4) == 0 && ignoreCase);
  }
}
