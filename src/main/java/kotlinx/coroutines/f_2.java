package kotlinx.coroutines;

/**
 * Static forwarders: a to d pass their arguments to h, and e and f pass theirs to g_2, including
 * mask and extra, unchanged.
 */
public final class f_2 {
   public static final <T> n0<T> a(f0 scope, kotlin.r.g_2 context, h0 start, kotlin.t.c.p<? super f0, ? super kotlin.r.d_2<? super T>, ? extends Object> block) {
      return h.a(scope, context, start, block);
   }

   public static n0 b(f0 scope, kotlin.r.g_2 context, h0 start, kotlin.t.c.p block, int mask, Object extra) {
      return h.b(scope, context, start, block, mask, extra);
   }

   public static final k1 c(f0 scope, kotlin.r.g_2 context, h0 start, kotlin.t.c.p<? super f0, ? super kotlin.r.d_2<? super kotlin.o>, ? extends Object> block) {
      return h.c(scope, context, start, block);
   }

   public static k1 d(f0 scope, kotlin.r.g_2 context, h0 start, kotlin.t.c.p block, int mask, Object extra) {
      return h.d(scope, context, start, block, mask, extra);
   }

   /**
    * InterruptedException is declared here so that callers of this forwarder must handle it as
    * well.
    */
   public static final <T> T e(kotlin.r.g_2 context, kotlin.t.c.p<? super f0, ? super kotlin.r.d_2<? super T>, ? extends Object> block) throws InterruptedException {
      return g_2.a(context, block);
   }

   public static Object f(kotlin.r.g_2 context, kotlin.t.c.p block, int mask, Object extra) throws InterruptedException {
      return g_2.b(context, block, mask, extra);
   }
}
