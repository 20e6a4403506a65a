package kotlin.z;

public final class a extends c {
   private a() {
   }

   /**
    * Calls b.a on the value for its effect, then returns the same value unchanged.
    */
   public static int a(int value) {
      b.a(value);
      return value;
   }
}
