package kotlin.t.c;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the shrunk kotlin-stdlib type kotlin.t.c.l, kotlin.jvm.functions.Function1, which
 * no package serves under this name: a Function1 itself.
 */
public interface l<P1, R> extends Function1<P1, R> {
}
