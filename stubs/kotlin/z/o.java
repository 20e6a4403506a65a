package kotlin.z;

import kotlin.text.StringsKt;

/**
 * Stand-in for the shrunk kotlin-stdlib facade part kotlin.z.o (StringsKt__StringNumberConversionsKt),
 * which no package serves: hands on to the kotlin.text functions it stands for.
 */
public class o {

  protected o() {
  }

  /** toIntOrNull */
  public static Integer h(String text) {
    return StringsKt.toIntOrNull(text);
  }

  /** toLongOrNull */
  public static Long j(String text) {
    return StringsKt.toLongOrNull(text);
  }
}
