/*
 * Gives Java callers the three coroutine builders. async starts a block in a scope and returns a
 * Deferred for its result, launch starts one and returns its Job, and runBlocking runs one while
 * holding the calling thread until it finishes. The $default overloads let context and start fall
 * back to their declared defaults through the mask bits.
 */
package kotlinx.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Static forwarders: async, launch and runBlocking pass their arguments to BuildersKt, and their
 * $default forms pass theirs to h and g_2, including mask and extra, unchanged.
 */
public final class f_2 {
   public static final <T> Deferred<T> async(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) {
      return BuildersKt.async(scope, context, start, block);
   }

   public static Deferred async$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask, Object extra) {
      return h.async$default(scope, context, start, block, mask, extra);
   }

   public static final Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
      return BuildersKt.launch(scope, context, start, block);
   }

   public static Job launch$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask, Object extra) {
      return h.launch$default(scope, context, start, block, mask, extra);
   }

   /**
    * Blocks the calling thread until block completes, then returns its result;
    * InterruptedException is declared because the wait can be interrupted.
    */
   public static final <T> T runBlocking(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) throws InterruptedException {
      return BuildersKt.runBlocking(context, block);
   }

   public static Object runBlocking$default(CoroutineContext context, Function2 block, int mask, Object extra) throws InterruptedException {
      return g_2.runBlocking$default(context, block, mask, extra);
   }
}
