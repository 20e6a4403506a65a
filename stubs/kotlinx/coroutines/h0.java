package kotlinx.coroutines;

/**
 * Stand-in for the shrunk kotlinx-coroutines type kotlinx.coroutines.h0, the enum CoroutineStart,
 * which no package serves under this name: the same constants, each standing for its namesake.
 */
public enum h0 {
  DEFAULT, LAZY, ATOMIC, UNDISPATCHED;

  CoroutineStart start() {
    return CoroutineStart.valueOf(name());
  }
}
