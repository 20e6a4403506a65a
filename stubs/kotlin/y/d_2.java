package kotlin.y;

import kotlin.sequences.Sequence;

/**
 * Stand-in for the shrunk kotlin-stdlib type kotlin.y.d_2, kotlin.sequences.Sequence, which no
 * package serves under this name: a Sequence itself.
 */
public interface d_2<T> extends Sequence<T> {
}
