package kotlin.z;

import kotlin.text.StringsKt;

/**
 * Stand-in for the shrunk kotlin-stdlib facade part kotlin.z.s (StringsKt___StringsKt), which no
 * package serves: hands on to the kotlin.text function it stands for.
 */
public class s {

  protected s() {
  }

  /** takeLast */
  public static String z0(String text, int count) {
    return StringsKt.takeLast(text, count);
  }
}
