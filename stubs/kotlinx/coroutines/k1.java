package kotlinx.coroutines;

/**
 * Stand-in for the shrunk kotlinx-coroutines type kotlinx.coroutines.k1, Job, which no package
 * serves under this name: holds the Job that a launch returned.
 */
public final class k1 {

  final Job job;

  k1(Job job) {
    this.job = job;
  }
}
