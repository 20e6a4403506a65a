package kotlin.w;

/**
 * Every static method here forwards its arguments unchanged to the same-named method of f_2 and
 * returns that result.
 */
public final class d_2 extends f_2 {
   /**
    * The private constructor means the class is never instantiated; only its statics are used.
    */
   private d_2() {
   }

   public static int b(int a, int b) {
      return f_2.b(a, b);
   }

   public static long c(long a, long b) {
      return f_2.c(a, b);
   }

   public static int d(int a, int b) {
      return f_2.d(a, b);
   }

   public static long e(long a, long b) {
      return f_2.e(a, b);
   }

   public static int f(int first, int second, int third) {
      return f_2.f(first, second, third);
   }

   public static a g(int first, int second) {
      return f_2.g(first, second);
   }

   public static a h(a progression, int count) {
      return f_2.h(progression, count);
   }

   public static c i(int first, int second) {
      return f_2.i(first, second);
   }
}
