/*
 * Builds two lookup tables that turn a ReportState constant into a small case number through its
 * ordinal, so code can branch on a state by indexing an int array. Both tables hold the numbers 1
 * to 7 but order the states differently, so a caller must read the table that matches its own case
 * numbering.
 */
package uz.paycom.merchantcabinet.ui.reports;

import uz.paycom.merchantcabinet.core.entity.ReportState;

/**
 * Ordinal lookup tables for switches over {@link ReportState}.
 */
public final class ReportStateSwitchMap {
  /**
   * Sized by the count of ReportState constants, so every ordinal is a valid index; a constant not
   * set below reads as 0. FINISHED reads 4 here.
   */
  public static final int[] $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState = new int[ReportState.values().length];
  public static final int[] $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState$;

  static {
    ReportState state = ReportState.CREATED;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState[state.ordinal()] = 1;
    ReportState state1 = ReportState.QUEUED;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState[state1.ordinal()] = 2;
    ReportState state2 = ReportState.STARTED;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState[state2.ordinal()] = 3;
    ReportState state3 = ReportState.FINISHED;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState[state3.ordinal()] = 4;
    ReportState state4 = ReportState.CANCELLED;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState[state4.ordinal()] = 5;
    ReportState state5 = ReportState.ERROR;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState[state5.ordinal()] = 6;
    ReportState state6 = ReportState.ALL;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState[state6.ordinal()] = 7;
    // Filled from the same local constants as the first table but in a new order: FINISHED gets 1
    // and CREATED 2, so one state can read 4 in one table and 1 in this one.
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState$ = new int[ReportState.values().length];
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState$[state3.ordinal()] = 1;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState$[state.ordinal()] = 2;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState$[state2.ordinal()] = 3;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState$[state1.ordinal()] = 4;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState$[state5.ordinal()] = 5;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState$[state4.ordinal()] = 6;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState$[state6.ordinal()] = 7;
  }
}
