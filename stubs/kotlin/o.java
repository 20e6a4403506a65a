package kotlin;

/**
 * Stand-in for the shrunk kotlin-stdlib type kotlin.o, kotlin.Unit (a final object), which no
 * package serves under this name; it only names a type argument.
 */
public final class o {

  private o() {
  }
}
