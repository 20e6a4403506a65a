package kotlin.r;

import kotlin.coroutines.CoroutineContext;

/**
 * Stand-in for the shrunk kotlin-stdlib type kotlin.r.g_2, kotlin.coroutines.CoroutineContext,
 * which no package serves under this name: a CoroutineContext itself.
 */
public interface g_2 extends CoroutineContext {
}
