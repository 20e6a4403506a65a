package kotlinx.coroutines;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Stand-in for the shrunk kotlinx-coroutines facade part kotlinx.coroutines.g_2
 * (BuildersKt__BuildersKt), which no package serves: hands on to runBlocking. b is its $default
 * form: bit 0 of mask gives the context its default (EmptyCoroutineContext).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class g_2 {

  private g_2() {
  }

  /** runBlocking */
  public static <T> T a(kotlin.r.g_2 context,
      kotlin.t.c.p<? super f0, ? super kotlin.r.d_2<? super T>, ? extends Object> block)
      throws InterruptedException {
    return (T) BuildersKt.runBlocking(context, (Function2) block);
  }

  /** runBlocking with defaults */
  public static Object b(kotlin.r.g_2 context, kotlin.t.c.p block, int mask, Object extra)
      throws InterruptedException {
    return BuildersKt.runBlocking((mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, block);
  }
}
