package kotlin.z;

/**
 * Stand-in for the shrunk kotlin-stdlib facade part kotlin.z.c (CharsKt__CharKt), which no package
 * serves; the first-commit kotlin.z.a extends it and calls none of its members.
 */
public class c extends b {

  protected c() {
  }
}
