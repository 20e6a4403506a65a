/*
 * Lets Java code build and consume Kotlin sequences: it can wrap an iterator as a sequence, view a
 * sequence as an Iterable, drop leading elements, map lazily, and collect results into a list or a
 * joined string. Sequences are lazy, so map and drop do no work until toList, joinToString or
 * iteration pulls elements through.
 */
package kotlin.y;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * Each method passes its arguments unchanged to kotlin.sequences.SequencesKt, or for joinToString's
 * $default form to SequencesKt___SequencesKt, and returns the result; nothing is checked
 * or converted here.
 */
public final class e_2 extends SequencesKt___SequencesKt {
   private e_2() {
   }

   public static <T> Sequence<T> asSequence(Iterator<? extends T> iterator) {
      return SequencesKt.asSequence(iterator);
   }

   public static <T> Iterable<T> asIterable(Sequence<? extends T> sequence) {
      return SequencesKt.asIterable(sequence);
   }

   /**
    * Kotlin's drop throws IllegalArgumentException for a negative count, and a count past the end
    * yields an empty sequence.
    */
   public static <T> Sequence<T> drop(Sequence<? extends T> sequence, int count) {
      return SequencesKt.drop(sequence, count);
   }

   /**
    * Follows Kotlin's $default convention: each set bit in mask makes the callee use that
    * parameter's declared default instead of the value passed here.
    */
   public static String joinToString$default(Sequence sequence, CharSequence first, CharSequence second, CharSequence third, int count, CharSequence fourth, Function1 function, int mask, Object extra) throws IOException {
      return SequencesKt___SequencesKt.joinToString$default(sequence, first, second, third, count, fourth, function, mask, extra);
   }

   public static <T, R> Sequence<R> map(Sequence<? extends T> sequence, Function1<? super T, ? extends R> function) {
      return SequencesKt.map(sequence, function);
   }

   public static <T> List<T> toList(Sequence<? extends T> sequence) {
      return SequencesKt.toList(sequence);
   }
}
