package kotlin.z;

import kotlin.text.StringsKt;

/**
 * Stand-in for the $default form of trimMargin in kotlin-stdlib's facade part
 * kotlin.text.StringsKt__IndentKt, which Java cannot call (the part is package-private, the $default
 * form synthetic): it hands on to trimMargin, and bit 0 of mask gives marginPrefix its default "|".
 */
public class StringsKt__IndentKt {

  protected StringsKt__IndentKt() {
  }

  /** trimMargin */
  public static String trimMargin$default(String text, String marginPrefix, int mask, Object extra) {
    return StringsKt.trimMargin(text, (mask & 1) != 0 ? "|" : marginPrefix);
  }
}
