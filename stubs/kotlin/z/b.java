package kotlin.z;

import kotlin.text.CharsKt;

/**
 * Stand-in for the shrunk kotlin-stdlib facade part kotlin.z.b (CharsKt__CharJVMKt), which no
 * package serves: hands on to the kotlin.text function it stands for.
 */
public class b {

  protected b() {
  }

  /** checkRadix: the radix if it lies in 2..36, else IllegalArgumentException */
  public static int a(int radix) {
    return CharsKt.checkRadix(radix);
  }
}
