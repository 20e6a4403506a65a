package kotlin.z;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Stand-in for the shrunk kotlin-stdlib facade part kotlin.z.q (StringsKt__StringsKt), which no
 * package serves: each method hands on to the kotlin.text function it stands for. Where a method
 * takes mask and extra it is the function's $default form: a set bit of mask (bit 0 for the first
 * parameter after the receiver) gives that parameter its default value.
 */
public class q {

  protected q() {
  }

  /** contains(other, ignoreCase) */
  public static boolean D(CharSequence text, CharSequence other, boolean ignoreCase) {
    return StringsKt.contains(text, other, ignoreCase);
  }

  /** contains(char, ignoreCase = false) */
  public static boolean E(CharSequence text, char ch, boolean ignoreCase, int mask, Object extra) {
    return StringsKt.contains(text, ch, (mask & 2) == 0 && ignoreCase);
  }

  /** contains(other, ignoreCase = false) */
  public static boolean F(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object extra) {
    return StringsKt.contains(text, other, (mask & 2) == 0 && ignoreCase);
  }

  /** lastIndex */
  public static int K(CharSequence text) {
    return StringsKt.getLastIndex(text);
  }

  /** indexOf(char, startIndex = 0, ignoreCase = false) */
  public static int P(CharSequence text, char ch, int startIndex, boolean ignoreCase, int mask, Object extra) {
    return StringsKt.indexOf(text, ch, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
  }

  /** indexOf(string, startIndex = 0, ignoreCase = false) */
  public static int Q(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask,
      Object extra) {
    return StringsKt.indexOf(text, string, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
  }

  /** lastIndexOf(char, startIndex = lastIndex, ignoreCase = false) */
  public static int U(CharSequence text, char ch, int startIndex, boolean ignoreCase, int mask, Object extra) {
    return StringsKt.lastIndexOf(text, ch, (mask & 2) != 0 ? StringsKt.getLastIndex(text) : startIndex,
        (mask & 4) == 0 && ignoreCase);
  }

  /** lastIndexOf(string, startIndex = lastIndex, ignoreCase = false) */
  public static int V(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask,
      Object extra) {
    return StringsKt.lastIndexOf(text, string, (mask & 2) != 0 ? StringsKt.getLastIndex(text) : startIndex,
        (mask & 4) == 0 && ignoreCase);
  }

  /** removePrefix */
  public static String e0(String text, CharSequence prefix) {
    return StringsKt.removePrefix(text, prefix);
  }

  /** removeSuffix */
  public static String f0(String text, CharSequence suffix) {
    return StringsKt.removeSuffix(text, suffix);
  }

  /** removeSurrounding */
  public static String g0(String text, CharSequence delimiter) {
    return StringsKt.removeSurrounding(text, delimiter);
  }

  /** split(vararg delimiters: Char, ignoreCase = false, limit = 0) */
  @SuppressWarnings("rawtypes")
  public static List k0(CharSequence text, char[] delimiters, boolean ignoreCase, int limit, int mask,
      Object extra) {
    return StringsKt.split(text, delimiters, (mask & 2) == 0 && ignoreCase, (mask & 4) != 0 ? 0 : limit);
  }

  /** substringAfter(delimiter, missingDelimiterValue = the text) */
  public static String r0(String text, String delimiter, String missing, int mask, Object extra) {
    return StringsKt.substringAfter(text, delimiter, (mask & 2) != 0 ? text : missing);
  }

  /** substringBefore(delimiter, missingDelimiterValue = the text) */
  public static String t0(String text, char delimiter, String missing, int mask, Object extra) {
    return StringsKt.substringBefore(text, delimiter, (mask & 2) != 0 ? text : missing);
  }

  /** substringBeforeLast(delimiter, missingDelimiterValue = the text) */
  public static String w0(String text, char delimiter, String missing, int mask, Object extra) {
    return StringsKt.substringBeforeLast(text, delimiter, (mask & 2) != 0 ? text : missing);
  }

  /** substringBeforeLast(delimiter, missingDelimiterValue = the text) */
  public static String x0(String text, String delimiter, String missing, int mask, Object extra) {
    return StringsKt.substringBeforeLast(text, delimiter, (mask & 2) != 0 ? text : missing);
  }

  /** trim */
  public static CharSequence y0(CharSequence text) {
    return StringsKt.trim(text);
  }
}
