package kotlin.z;

import kotlin.text.StringsKt;

/**
 * Stand-in for the shrunk kotlin-stdlib facade part kotlin.z.i (StringsKt__IndentKt), which no
 * package serves: hands on to the kotlin.text function it stands for, in its $default form (bit 0
 * of mask gives marginPrefix its default "|").
 */
public class i {

  protected i() {
  }

  /** trimMargin */
  public static String e(String text, String marginPrefix, int mask, Object extra) {
    return StringsKt.trimMargin(text, (mask & 1) != 0 ? "|" : marginPrefix);
  }
}
