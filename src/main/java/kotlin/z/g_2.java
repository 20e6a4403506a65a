package kotlin.z;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

import kotlin.t.d.z;

/**
 * Each static method passes its arguments unchanged to p, q, h, i, m, o or s and returns their
 * result, with no checks of its own.
 */
public final class g_2 extends s {
   private g_2() {
   }

   /**
    * Methods that take mask and extra pass both along untouched, so any defaulting happens in the
    * called method, not here.
    */
   public static boolean A(String text, String other, boolean flag, int mask, Object extra) {
      return p.A(text, other, flag, mask, extra);
   }

   public static boolean D(CharSequence text, CharSequence other, boolean flag) {
      return q.D(text, other, flag);
   }

   public static boolean E(CharSequence text, char ch, boolean flag, int mask, Object extra) {
      return q.E(text, ch, flag, mask, extra);
   }

   public static boolean F(CharSequence text, CharSequence other, boolean flag, int mask, Object extra) {
      return q.F(text, other, flag, mask, extra);
   }

   public static int K(CharSequence text) {
      return q.K(text);
   }

   public static int P(CharSequence text, char ch, int index, boolean flag, int mask, Object extra) {
      return q.P(text, ch, index, flag, mask, extra);
   }

   public static int Q(CharSequence text, String other, int index, boolean flag, int mask, Object extra) {
      return q.Q(text, other, index, flag, mask, extra);
   }

   public static int U(CharSequence text, char ch, int index, boolean flag, int mask, Object extra) {
      return q.U(text, ch, index, flag, mask, extra);
   }

   public static int V(CharSequence text, String other, int index, boolean flag, int mask, Object extra) {
      return q.V(text, other, index, flag, mask, extra);
   }

   /**
    * The result of h.a is not returned; the caller sees its effect only through the appendable.
    */
   public static <T> void a(Appendable appendable, T element, kotlin.t.c.l<? super T, ? extends CharSequence> function) throws IOException {
      h.a(appendable, element, function);
   }

   public static String e(String text, String other, int mask, Object extra) {
      return i.e(text, other, mask, extra);
   }

   public static String e0(String text, CharSequence other) {
      return q.e0(text, other);
   }

   /**
    * Returns the same builder it was given, so calls can be chained. m.f receives the whole
    * varargs array, in order.
    */
   public static StringBuilder f(StringBuilder builder, Object... values) {
      m.f(builder, values);
      return builder;
   }

   public static String f0(String text, CharSequence other) {
      return q.f0(text, other);
   }

   /**
    * Like f: the builder passed in is returned after m.g runs, so calls can be chained.
    */
   public static StringBuilder g(StringBuilder builder, String... values) {
      m.g(builder, values);
      return builder;
   }

   public static String g0(String text, CharSequence other) {
      return q.g0(text, other);
   }

   public static Integer h(String text) {
      return o.h(text);
   }

   public static Long j(String text) {
      return o.j(text);
   }

   /**
    * The raw List return type means callers get no element type from this signature.
    */
   public static List k0(CharSequence text, char[] chars, boolean flag, int count, int mask, Object extra) {
      return q.k0(text, chars, flag, count, mask, extra);
   }

   public static boolean m(String text, String other, boolean flag, int mask, Object extra) {
      return p.m(text, other, flag, mask, extra);
   }

   public static boolean n(String text, String other, boolean flag) {
      return p.n(text, other, flag);
   }

   public static Comparator<String> o(z companion) {
      return p.o(companion);
   }

   public static boolean r(String text, int index, String other, int otherIndex, int count, boolean flag, int mask, Object extra) {
      return p.r(text, index, other, otherIndex, count, flag, mask, extra);
   }

   public static String r0(String text, String first, String second, int mask, Object extra) {
      return q.r0(text, first, second, mask, extra);
   }

   public static String s(CharSequence text, int count) {
      return p.s(text, count);
   }

   public static String t0(String text, char ch, String other, int mask, Object extra) {
      return q.t0(text, ch, other, mask, extra);
   }

   public static String v(String text, char first, char second, boolean flag, int mask, Object extra) {
      return p.v(text, first, second, flag, mask, extra);
   }

   public static String w(String text, String first, String second, boolean flag, int mask, Object extra) {
      return p.w(text, first, second, flag, mask, extra);
   }

   public static String w0(String text, char ch, String other, int mask, Object extra) {
      return q.w0(text, ch, other, mask, extra);
   }

   public static boolean x(String text, String other, int index, boolean flag) {
      return p.x(text, other, index, flag);
   }

   public static String x0(String text, String first, String second, int mask, Object extra) {
      return q.x0(text, first, second, mask, extra);
   }

   public static boolean y(String text, String other, boolean flag) {
      return p.y(text, other, flag);
   }

   public static CharSequence y0(CharSequence text) {
      return q.y0(text);
   }

   public static boolean z(String text, String other, int index, boolean flag, int mask, Object extra) {
      return p.z(text, other, index, flag, mask, extra);
   }

   public static String z0(String text, int count) {
      return s.z0(text, count);
   }
}
