/*
 * Holds two lookup arrays, each indexed by an AdaptiveState ordinal, that turn BATCH into 1 and
 * CHUNK into 2 so a switch can branch on plain ints.
 */
package uz.paycom.merchantcabinet.ui.history;

import uz.paycom.merchantcabinet.core.entity.AdaptiveState;

// Switch tables mapping AdaptiveState ordinals to case indices
public final class AdaptiveStateMap {
  /**
   * The array is sized to the number of AdaptiveState constants, so every ordinal is a valid
   * index. Constants other than BATCH and CHUNK stay at the int default 0.
   */
  public static final int[] $SwitchMap$uz$paycom$merchantcabinet$core$entity$AdaptiveState = new int[AdaptiveState.values().length];
  public static final int[] $SwitchMap$uz$paycom$merchantcabinet$core$entity$AdaptiveState$;

  static {
    // Both tables are filled in this static block when the class first loads, so they hold their
    // values before any read.
    AdaptiveState batch = AdaptiveState.BATCH;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$AdaptiveState[batch.ordinal()] = 1;
    AdaptiveState chunk = AdaptiveState.CHUNK;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$AdaptiveState[chunk.ordinal()] = 2;
    // The second table gets the same contents as the first; for example, BATCH maps to 1 in both.
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$AdaptiveState$ = new int[AdaptiveState.values().length];
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$AdaptiveState$[batch.ordinal()] = 1;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$AdaptiveState$[chunk.ordinal()] = 2;
  }
}
