/*
 * Gives Java callers Kotlin's string helpers: prefix, suffix and substring tests, searches by
 * index, trimming and margin removal, splitting, replacing, parsing numbers without exceptions,
 * and appending to builders. The $default overloads take a mask whose set bits tell the callee
 * which trailing parameters to replace with their declared defaults, such as a false ignore-case
 * flag. Nothing is stored, and each call stands alone.
 */
package kotlin.z;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

/**
 * Each static method passes its arguments unchanged to kotlin.text.StringsKt, or for a $default
 * form to StringsKt__StringsJVMKt, StringsKt__StringsKt or StringsKt__IndentKt, and returns their
 * result, with no checks of its own.
 */
public final class g_2 {
   private g_2() {
   }

   public static boolean startsWith$default(String text, String other, boolean flag, int mask, Object extra) {
      return StringsKt__StringsJVMKt.startsWith$default(text, other, flag, mask, extra);
   }

   /**
    * flag is the ignore-case switch, so with it set to true, "Hello" contains "ELL".
    */
   public static boolean contains(CharSequence text, CharSequence other, boolean flag) {
      return StringsKt.contains(text, other, flag);
   }

   public static boolean contains$default(CharSequence text, char ch, boolean flag, int mask, Object extra) {
      return StringsKt__StringsKt.contains$default(text, ch, flag, mask, extra);
   }

   public static boolean contains$default(CharSequence text, CharSequence other, boolean flag, int mask, Object extra) {
      return StringsKt__StringsKt.contains$default(text, other, flag, mask, extra);
   }

   /**
    * The result is the length minus one, so an empty text gives -1.
    */
   public static int getLastIndex(CharSequence text) {
      return StringsKt.getLastIndex(text);
   }

   /**
    * Like the String overload below, this returns -1 when nothing is found at or after index.
    */
   public static int indexOf$default(CharSequence text, char ch, int index, boolean flag, int mask, Object extra) {
      return StringsKt__StringsKt.indexOf$default(text, ch, index, flag, mask, extra);
   }

   public static int indexOf$default(CharSequence text, String other, int index, boolean flag, int mask, Object extra) {
      return StringsKt__StringsKt.indexOf$default(text, other, index, flag, mask, extra);
   }

   /**
    * Searches backward from index and returns -1 when there is no match.
    */
   public static int lastIndexOf$default(CharSequence text, char ch, int index, boolean flag, int mask, Object extra) {
      return StringsKt__StringsKt.lastIndexOf$default(text, ch, index, flag, mask, extra);
   }

   public static int lastIndexOf$default(CharSequence text, String other, int index, boolean flag, int mask, Object extra) {
      return StringsKt__StringsKt.lastIndexOf$default(text, other, index, flag, mask, extra);
   }

   /**
    * The result of appendElement is not returned; the caller sees its effect only through the
    * appendable.
    */
   public static <T> void appendElement(Appendable appendable, T element, Function1<? super T, ? extends CharSequence> function) throws IOException {
      StringsKt.appendElement(appendable, element, function);
   }

   /**
    * With the margin prefix left to its default, the callee strips leading whitespace followed by
    * "|" from each line.
    */
   public static String trimMargin$default(String text, String other, int mask, Object extra) {
      return StringsKt__IndentKt.trimMargin$default(text, other, mask, extra);
   }

   /**
    * Returns text unchanged when it does not start with other; removePrefix("v1.2", "v") gives
    * "1.2".
    */
   public static String removePrefix(String text, CharSequence other) {
      return StringsKt.removePrefix(text, other);
   }

   /**
    * Returns the same builder it was given, so calls can be chained. append receives the whole
    * varargs array, in order.
    */
   public static StringBuilder append(StringBuilder builder, Object... values) {
      StringsKt.append(builder, values);
      return builder;
   }

   public static String removeSuffix(String text, CharSequence other) {
      return StringsKt.removeSuffix(text, other);
   }

   /**
    * Like the Object overload: the builder passed in is returned after append runs, so calls
    * can be chained.
    */
   public static StringBuilder append(StringBuilder builder, String... values) {
      StringsKt.append(builder, values);
      return builder;
   }

   /**
    * Strips other from both ends only when text both starts and ends with it, so "*a*" with "*"
    * gives "a" while "*a" stays as it is.
    */
   public static String removeSurrounding(String text, CharSequence other) {
      return StringsKt.removeSurrounding(text, other);
   }

   /**
    * Returns null instead of throwing for non-numeric text or overflow, so "2147483648" gives
    * null.
    */
   public static Integer toIntOrNull(String text) {
      return StringsKt.toIntOrNull(text);
   }

   public static Long toLongOrNull(String text) {
      return StringsKt.toLongOrNull(text);
   }

   /**
    * count is the split limit: 0 means no limit, and a positive count caps the number of pieces,
    * with the last piece holding the rest.
    */
   public static List split$default(CharSequence text, char[] chars, boolean flag, int count, int mask, Object extra) {
      return StringsKt__StringsKt.split$default(text, chars, flag, count, mask, extra);
   }

   public static boolean endsWith$default(String text, String other, boolean flag, int mask, Object extra) {
      return StringsKt__StringsJVMKt.endsWith$default(text, other, flag, mask, extra);
   }

   /**
    * Kotlin's equals treats two nulls as equal and a null and a non-null value as unequal, and
    * flag makes the comparison ignore case.
    */
   public static boolean equals(String text, String other, boolean flag) {
      return StringsKt.equals(text, other, flag);
   }

   public static Comparator<String> getCASE_INSENSITIVE_ORDER(StringCompanionObject companion) {
      return StringsKt.getCASE_INSENSITIVE_ORDER(companion);
   }

   public static boolean regionMatches$default(String text, int index, String other, int otherIndex, int count, boolean flag, int mask, Object extra) {
      return StringsKt__StringsJVMKt.regionMatches$default(text, index, other, otherIndex, count, flag, mask, extra);
   }

   /**
    * second is the value returned when first is missing; when it is left to its default, the whole
    * text comes back.
    */
   public static String substringAfter$default(String text, String first, String second, int mask, Object extra) {
      return StringsKt__StringsKt.substringAfter$default(text, first, second, mask, extra);
   }

   /**
    * Kotlin's repeat throws IllegalArgumentException for a negative count; repeat("ab", 3) gives
    * "ababab".
    */
   public static String repeat(CharSequence text, int count) {
      return StringsKt.repeat(text, count);
   }

   public static String substringBefore$default(String text, char ch, String other, int mask, Object extra) {
      return StringsKt__StringsKt.substringBefore$default(text, ch, other, mask, extra);
   }

   public static String replace$default(String text, char first, char second, boolean flag, int mask, Object extra) {
      return StringsKt__StringsJVMKt.replace$default(text, first, second, flag, mask, extra);
   }

   /**
    * Every occurrence is replaced, not just the first.
    */
   public static String replace$default(String text, String first, String second, boolean flag, int mask, Object extra) {
      return StringsKt__StringsJVMKt.replace$default(text, first, second, flag, mask, extra);
   }

   public static String substringBeforeLast$default(String text, char ch, String other, int mask, Object extra) {
      return StringsKt__StringsKt.substringBeforeLast$default(text, ch, other, mask, extra);
   }

   /**
    * index is where the prefix check starts, so startsWith("xabc", "ab", 1, false) is true.
    */
   public static boolean startsWith(String text, String other, int index, boolean flag) {
      return StringsKt.startsWith(text, other, index, flag);
   }

   public static String substringBeforeLast$default(String text, String first, String second, int mask, Object extra) {
      return StringsKt__StringsKt.substringBeforeLast$default(text, first, second, mask, extra);
   }

   public static boolean startsWith(String text, String other, boolean flag) {
      return StringsKt.startsWith(text, other, flag);
   }

   /**
    * Removes leading and trailing characters that Kotlin counts as whitespace, while inner spaces
    * stay.
    */
   public static CharSequence trim(CharSequence text) {
      return StringsKt.trim(text);
   }

   public static boolean startsWith$default(String text, String other, int index, boolean flag, int mask, Object extra) {
      return StringsKt__StringsJVMKt.startsWith$default(text, other, index, flag, mask, extra);
   }

   /**
    * Returns the whole text when count is at least its length, and a negative count throws
    * IllegalArgumentException.
    */
   public static String takeLast(String text, int count) {
      return StringsKt.takeLast(text, count);
   }
}
