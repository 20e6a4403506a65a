package kotlin.z;

import kotlin.text.CharsKt;

public final class a {
   private a() {
   }

   /**
    * Calls checkRadix on the value for its effect, then returns the same value unchanged.
    */
   public static int checkRadix(int value) {
      CharsKt.checkRadix(value);
      return value;
   }
}
