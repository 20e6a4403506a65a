package kotlin.z;

import kotlin.text.StringsKt;

/**
 * Stand-in for the shrunk kotlin-stdlib facade part kotlin.z.h (StringsKt__AppendableKt), which no
 * package serves: hands on to the kotlin.text function it stands for.
 */
public class h {

  protected h() {
  }

  /** appendElement */
  public static <T> void a(Appendable appendable, T element,
      kotlin.t.c.l<? super T, ? extends CharSequence> transform) {
    StringsKt.appendElement(appendable, element, transform);
  }
}
