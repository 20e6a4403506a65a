package kotlinx.coroutines;

/**
 * Stand-in for the shrunk kotlinx-coroutines type kotlinx.coroutines.f0, CoroutineScope, which no
 * package serves under this name: a CoroutineScope itself.
 */
public interface f0 extends CoroutineScope {
}
