package kotlin.t.d;

/**
 * Stand-in for the shrunk kotlin-stdlib type kotlin.t.d.z, kotlin.jvm.internal.StringCompanionObject
 * (String's companion, a final object), which no package serves under this name: only a marker
 * that kotlin.z.p.o takes in its place.
 */
public final class z {

  private z() {
  }
}
