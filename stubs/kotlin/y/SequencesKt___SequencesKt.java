package kotlin.y;

import java.io.IOException;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * Stand-in for the $default form of joinToString in kotlin-stdlib's facade part
 * kotlin.sequences.SequencesKt___SequencesKt, which Java cannot call (the part is package-private,
 * the $default form synthetic), and the superclass of kotlin.y.e_2: it hands on to joinToString,
 * and a set bit of mask (bit 0 for the first parameter after the receiver) gives that parameter its
 * default value.
 */
public class SequencesKt___SequencesKt {

  protected SequencesKt___SequencesKt() {
  }

  /**
   * joinToString with defaults ", ", "", "", -1, "..." and no transform. It declares IOException
   * because kotlin.y.e_2.joinToString$default, which hides it, does.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  public static String joinToString$default(Sequence sequence, CharSequence separator, CharSequence prefix,
      CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object extra)
      throws IOException {
    return SequencesKt.joinToString(sequence,
        (mask & 1) != 0 ? ", " : separator,
        (mask & 2) != 0 ? "" : prefix,
        (mask & 4) != 0 ? "" : postfix,
        (mask & 8) != 0 ? -1 : limit,
        (mask & 16) != 0 ? "..." : truncated,
        (mask & 32) != 0 ? null : transform);
  }
}
