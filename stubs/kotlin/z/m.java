package kotlin.z;

import kotlin.text.StringsKt;

/**
 * Stand-in for the shrunk kotlin-stdlib facade part kotlin.z.m (StringsKt__StringBuilderKt), which
 * no package serves: hands on to the kotlin.text functions it stands for.
 */
public class m {

  protected m() {
  }

  /** append(vararg Any?) */
  public static StringBuilder f(StringBuilder builder, Object... values) {
    return StringsKt.append(builder, values);
  }

  /** append(vararg String?) */
  public static StringBuilder g(StringBuilder builder, String... values) {
    return StringsKt.append(builder, values);
  }
}
