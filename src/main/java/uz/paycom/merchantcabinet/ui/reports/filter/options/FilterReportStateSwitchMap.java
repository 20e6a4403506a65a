/*
 * Builds two ReportState lookup tables indexed by ordinal, each giving a case number from 1 to 7.
 * Unlike ReportStateSwitchMap, both tables here use one order, CREATED 1, QUEUED 2, STARTED 3,
 * FINISHED 4, CANCELLED 5, ERROR 6, ALL 7, so either yields the same number for a given state.
 */
package uz.paycom.merchantcabinet.ui.reports.filter.options;

import uz.paycom.merchantcabinet.core.entity.ReportState;

/**
 * Ordinal lookup tables for switches over {@link ReportState}.
 */
public final class FilterReportStateSwitchMap {
  public static final int[] $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState = new int[ReportState.values().length];
  /**
   * Declared final without a value, so the static block must assign it exactly once before filling
   * it.
   */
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
    // Allocated only after the first table is filled, then filled from the same local constants;
    // FINISHED reads 4 in both tables here, whereas ReportStateSwitchMap gives it 1 in its second
    // table.
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState$ = new int[ReportState.values().length];
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState$[state.ordinal()] = 1;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState$[state1.ordinal()] = 2;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState$[state2.ordinal()] = 3;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState$[state3.ordinal()] = 4;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState$[state4.ordinal()] = 5;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState$[state5.ordinal()] = 6;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportState$[state6.ordinal()] = 7;
  }
}
