package kotlin.y;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * Stand-in for the shrunk kotlin-stdlib facade part kotlin.y.h (SequencesKt__SequencesKt), which
 * no package serves: hands on to the kotlin.sequences function it stands for.
 */
public class h {

  protected h() {
  }

  /** asSequence */
  public static <T> d_2<T> a(Iterator<? extends T> iterator) {
    Sequence<T> sequence = SequencesKt.asSequence(iterator);
    return sequence::iterator;
  }
}
