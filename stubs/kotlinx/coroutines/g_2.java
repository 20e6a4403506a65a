package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Stand-in for the $default form of runBlocking in kotlinx-coroutines' facade part
 * BuildersKt__BuildersKt, which Java cannot call (it is synthetic), under the shrunk name
 * kotlinx.coroutines.g_2 (the real part's name would shadow it): it hands on to runBlocking, and
 * bit 0 of mask gives the context its default (EmptyCoroutineContext).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class g_2 {

  private g_2() {
  }

  /** runBlocking with defaults */
  public static Object runBlocking$default(CoroutineContext context, Function2 block, int mask, Object extra)
      throws InterruptedException {
    return BuildersKt.runBlocking((mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, block);
  }
}
