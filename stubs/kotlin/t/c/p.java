package kotlin.t.c;

import kotlin.jvm.functions.Function2;

/**
 * Stand-in for the shrunk kotlin-stdlib type kotlin.t.c.p, kotlin.jvm.functions.Function2, which
 * no package serves under this name: a Function2 itself.
 */
public interface p<P1, P2, R> extends Function2<P1, P2, R> {
}
