package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Stand-in for the $default forms of async and launch in kotlinx-coroutines' facade part
 * BuildersKt__Builders_commonKt, which Java cannot call (they are synthetic), under the shrunk
 * name kotlinx.coroutines.h (the real part's name would shadow it). Each hands on to the builder
 * it stands for: bit 0 of mask gives the context its default (EmptyCoroutineContext), bit 1 the
 * start (DEFAULT).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class h {

  private h() {
  }

  /** async with defaults */
  public static Deferred async$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
      Function2 block, int mask, Object extra) {
    return BuildersKt.async(scope, context(context, mask), start(start, mask), block);
  }

  /** launch with defaults */
  public static Job launch$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
      Function2 block, int mask, Object extra) {
    return BuildersKt.launch(scope, context(context, mask), start(start, mask), block);
  }

  private static CoroutineContext context(CoroutineContext context, int mask) {
    return (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context;
  }

  private static CoroutineStart start(CoroutineStart start, int mask) {
    return (mask & 2) != 0 ? CoroutineStart.DEFAULT : start;
  }
}
