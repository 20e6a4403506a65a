package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Stand-in for the shrunk kotlinx-coroutines facade part kotlinx.coroutines.h
 * (BuildersKt__Builders_commonKt), which no package serves: each method hands on to the coroutine
 * builder it stands for. The ones taking mask and extra are the builders' $default forms: bit 0 of
 * mask gives the context its default (EmptyCoroutineContext), bit 1 the start (DEFAULT).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class h {

  private h() {
  }

  /** async */
  public static <T> n0<T> a(f0 scope, kotlin.r.g_2 context, h0 start,
      kotlin.t.c.p<? super f0, ? super kotlin.r.d_2<? super T>, ? extends Object> block) {
    return new n0<T>(BuildersKt.async(scope, context, start.start(), (Function2) block));
  }

  /** async with defaults */
  public static n0 b(f0 scope, kotlin.r.g_2 context, h0 start, kotlin.t.c.p block, int mask, Object extra) {
    return new n0(BuildersKt.async(scope, context(context, mask), start(start, mask), block));
  }

  /** launch */
  public static k1 c(f0 scope, kotlin.r.g_2 context, h0 start,
      kotlin.t.c.p<? super f0, ? super kotlin.r.d_2<? super kotlin.o>, ? extends Object> block) {
    return new k1(BuildersKt.launch(scope, context, start.start(), (Function2) block));
  }

  /** launch with defaults */
  public static k1 d(f0 scope, kotlin.r.g_2 context, h0 start, kotlin.t.c.p block, int mask, Object extra) {
    return new k1(BuildersKt.launch(scope, context(context, mask), start(start, mask), block));
  }

  private static CoroutineContext context(CoroutineContext context, int mask) {
    return (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context;
  }

  private static CoroutineStart start(h0 start, int mask) {
    return (mask & 2) != 0 ? CoroutineStart.DEFAULT : start.start();
  }
}
