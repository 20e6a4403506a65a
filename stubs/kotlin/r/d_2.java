package kotlin.r;

import kotlin.coroutines.Continuation;

/**
 * Stand-in for the shrunk kotlin-stdlib type kotlin.r.d_2, kotlin.coroutines.Continuation, which
 * no package serves under this name: a Continuation itself.
 */
public interface d_2<T> extends Continuation<T> {
}
