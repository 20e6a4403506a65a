package kotlinx.coroutines;

/**
 * Stand-in for the shrunk kotlinx-coroutines type kotlinx.coroutines.n0, Deferred, which no
 * package serves under this name: holds the Deferred that an async returned.
 */
public final class n0<T> {

  final Deferred<T> deferred;

  n0(Deferred<T> deferred) {
    this.deferred = deferred;
  }
}
