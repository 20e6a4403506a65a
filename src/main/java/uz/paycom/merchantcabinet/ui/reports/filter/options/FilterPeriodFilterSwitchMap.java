/*
 * Keeps its own ordinal-to-case table for ReportPeriodFilter with the same numbers as
 * ReportPeriodFilterSwitchMap, TODAY 1 up to ALL 7. The arrays are separate, so the two tables
 * only agree while both are edited together.
 */
package uz.paycom.merchantcabinet.ui.reports.filter.options;

import uz.paycom.merchantcabinet.core.entity.ReportPeriodFilter;

/**
 * Ordinal lookup table for switches over {@link ReportPeriodFilter}.
 */
public final class FilterPeriodFilterSwitchMap {
  /**
   * Read as table[filter.ordinal()]; for ReportPeriodFilter.ALL that yields 7, and any constant
   * not assigned below yields 0.
   */
  public static final int[] $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportPeriodFilter = new int[ReportPeriodFilter.values().length];

  static {
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportPeriodFilter[ReportPeriodFilter.TODAY.ordinal()] = 1;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportPeriodFilter[ReportPeriodFilter.YESTERDAY.ordinal()] = 2;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportPeriodFilter[ReportPeriodFilter.MONTH.ordinal()] = 3;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportPeriodFilter[ReportPeriodFilter.QUARTER.ordinal()] = 4;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportPeriodFilter[ReportPeriodFilter.YEAR.ordinal()] = 5;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportPeriodFilter[ReportPeriodFilter.CUSTOM.ordinal()] = 6;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportPeriodFilter[ReportPeriodFilter.ALL.ordinal()] = 7;
  }
}
