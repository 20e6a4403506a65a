package kotlin.y;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import kotlin.t.c.l;

/**
 * Each method passes its arguments unchanged to h or j and returns the result; nothing is checked
 * or converted here.
 */
public final class e_2 extends j {
   private e_2() {
   }

   public static <T> d_2<T> a(Iterator<? extends T> iterator) {
      return h.a(iterator);
   }

   public static <T> Iterable<T> c(d_2<? extends T> sequence) {
      return j.c(sequence);
   }

   public static <T> d_2<T> d(d_2<? extends T> sequence, int count) {
      return j.d(sequence, count);
   }

   /**
    * The mask and extra values are handed on exactly as received; this method does not read them.
    */
   public static String g(d_2 sequence, CharSequence first, CharSequence second, CharSequence third, int count, CharSequence fourth, l function, int mask, Object extra) throws IOException {
      return j.g(sequence, first, second, third, count, fourth, function, mask, extra);
   }

   public static <T, R> d_2<R> h(d_2<? extends T> sequence, l<? super T, ? extends R> function) {
      return j.h(sequence, function);
   }

   public static <T> List<T> j(d_2<? extends T> sequence) {
      return j.j(sequence);
   }
}
