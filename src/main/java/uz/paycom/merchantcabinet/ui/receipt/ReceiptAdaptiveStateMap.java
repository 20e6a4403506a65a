/*
 * Holds one array indexed by AdaptiveState ordinal in which BATCH maps to 1 and CHUNK to 2,
 * letting a switch branch on those ints.
 */
package uz.paycom.merchantcabinet.ui.receipt;

import uz.paycom.merchantcabinet.core.entity.AdaptiveState;

// Switch table mapping AdaptiveState ordinals to case indices
public final class ReceiptAdaptiveStateMap {
  /**
   * The array is sized to the constant count, so any ordinal is in range, and constants other than
   * BATCH and CHUNK read as 0.
   */
  public static final int[] $SwitchMap$uz$paycom$merchantcabinet$core$entity$AdaptiveState = new int[AdaptiveState.values().length];

  static {
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$AdaptiveState[AdaptiveState.BATCH.ordinal()] = 1;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$AdaptiveState[AdaptiveState.CHUNK.ordinal()] = 2;
  }
}
