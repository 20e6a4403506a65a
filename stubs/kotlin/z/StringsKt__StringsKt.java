package kotlin.z;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Stand-in for the $default forms in kotlin-stdlib's facade part kotlin.text.StringsKt__StringsKt,
 * which Java cannot call (the part is package-private, the $default forms synthetic): each hands on
 * to the kotlin.text function it stands for. A set bit of mask (bit 0 for the first parameter after
 * the receiver) gives that parameter its default value.
 */
public class StringsKt__StringsKt {

  protected StringsKt__StringsKt() {
  }

  /** contains(char, ignoreCase = false) */
  public static boolean contains$default(CharSequence text, char ch, boolean ignoreCase, int mask, Object extra) {
    return StringsKt.contains(text, ch, (mask & 2) == 0 && ignoreCase);
  }

  /** contains(other, ignoreCase = false) */
  public static boolean contains$default(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object extra) {
    return StringsKt.contains(text, other, (mask & 2) == 0 && ignoreCase);
  }

  /** indexOf(char, startIndex = 0, ignoreCase = false) */
  public static int indexOf$default(CharSequence text, char ch, int startIndex, boolean ignoreCase, int mask, Object extra) {
    return StringsKt.indexOf(text, ch, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
  }

  /** indexOf(string, startIndex = 0, ignoreCase = false) */
  public static int indexOf$default(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask,
      Object extra) {
    return StringsKt.indexOf(text, string, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
  }

  /** lastIndexOf(char, startIndex = lastIndex, ignoreCase = false) */
  public static int lastIndexOf$default(CharSequence text, char ch, int startIndex, boolean ignoreCase, int mask, Object extra) {
    return StringsKt.lastIndexOf(text, ch, (mask & 2) != 0 ? StringsKt.getLastIndex(text) : startIndex,
        (mask & 4) == 0 && ignoreCase);
  }

  /** lastIndexOf(string, startIndex = lastIndex, ignoreCase = false) */
  public static int lastIndexOf$default(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask,
      Object extra) {
    return StringsKt.lastIndexOf(text, string, (mask & 2) != 0 ? StringsKt.getLastIndex(text) : startIndex,
        (mask & 4) == 0 && ignoreCase);
  }

  /** split(vararg delimiters: Char, ignoreCase = false, limit = 0) */
  @SuppressWarnings("rawtypes")
  public static List split$default(CharSequence text, char[] delimiters, boolean ignoreCase, int limit, int mask,
      Object extra) {
    return StringsKt.split(text, delimiters, (mask & 2) == 0 && ignoreCase, (mask & 4) != 0 ? 0 : limit);
  }

  /** substringAfter(delimiter, missingDelimiterValue = the text) */
  public static String substringAfter$default(String text, String delimiter, String missing, int mask, Object extra) {
    return StringsKt.substringAfter(text, delimiter, (mask & 2) != 0 ? text : missing);
  }

  /** substringBefore(delimiter, missingDelimiterValue = the text) */
  public static String substringBefore$default(String text, char delimiter, String missing, int mask, Object extra) {
    return StringsKt.substringBefore(text, delimiter, (mask & 2) != 0 ? text : missing);
  }

  /** substringBeforeLast(delimiter, missingDelimiterValue = the text) */
  public static String substringBeforeLast$default(String text, char delimiter, String missing, int mask, Object extra) {
    return StringsKt.substringBeforeLast(text, delimiter, (mask & 2) != 0 ? text : missing);
  }

  /** substringBeforeLast(delimiter, missingDelimiterValue = the text) */
  public static String substringBeforeLast$default(String text, String delimiter, String missing, int mask, Object extra) {
    return StringsKt.substringBeforeLast(text, delimiter, (mask & 2) != 0 ? text : missing);
  }
}
