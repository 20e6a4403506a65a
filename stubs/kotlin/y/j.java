package kotlin.y;

import java.io.IOException;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.t.c.l;

/**
 * Stand-in for the shrunk kotlin-stdlib facade part kotlin.y.j (SequencesKt___SequencesKt), which
 * no package serves: each method hands on to the kotlin.sequences function it stands for. Where a
 * method takes mask and extra it is the function's $default form: a set bit of mask (bit 0 for the
 * first parameter after the receiver) gives that parameter its default value.
 */
public class j {

  protected j() {
  }

  /** asIterable */
  public static <T> Iterable<T> c(d_2<? extends T> sequence) {
    return SequencesKt.asIterable(sequence);
  }

  /** drop */
  public static <T> d_2<T> d(d_2<? extends T> sequence, int count) {
    Sequence<T> rest = SequencesKt.drop(sequence, count);
    return rest::iterator;
  }

  /**
   * joinToString with defaults ", ", "", "", -1, "..." and no transform. It declares IOException
   * because kotlin.y.e_2.g, which hides it, does.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  public static String g(d_2 sequence, CharSequence separator, CharSequence prefix, CharSequence postfix,
      int limit, CharSequence truncated, l transform, int mask, Object extra) throws IOException {
    return SequencesKt.joinToString(sequence,
        (mask & 1) != 0 ? ", " : separator,
        (mask & 2) != 0 ? "" : prefix,
        (mask & 4) != 0 ? "" : postfix,
        (mask & 8) != 0 ? -1 : limit,
        (mask & 16) != 0 ? "..." : truncated,
        (mask & 32) != 0 ? null : (Function1) transform);
  }

  /** map */
  public static <T, R> d_2<R> h(d_2<? extends T> sequence, l<? super T, ? extends R> transform) {
    Sequence<R> mapped = SequencesKt.map(sequence, transform);
    return mapped::iterator;
  }

  /** toList */
  public static <T> java.util.List<T> j(d_2<? extends T> sequence) {
    return SequencesKt.toList(sequence);
  }
}
