/*
 * Holds the same ReportPeriod numbering as AddReportPeriodSwitchMap in this package, TODAY 1
 * through CUSTOM 6, but as a separate array, so changing one table does not change the other.
 */
package uz.paycom.merchantcabinet.ui.reports.add;

import uz.paycom.merchantcabinet.core.entity.ReportPeriod;

/**
 * Ordinal lookup table for switches over {@link ReportPeriod}.
 */
public final class ReportPeriodSwitchMap {
  /**
   * Read as table[period.ordinal()]; YEAR yields 5, and any constant not assigned below yields 0.
   */
  public static final int[] $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportPeriod = new int[ReportPeriod.values().length];

  static {
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportPeriod[ReportPeriod.TODAY.ordinal()] = 1;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportPeriod[ReportPeriod.YESTERDAY.ordinal()] = 2;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportPeriod[ReportPeriod.MONTH.ordinal()] = 3;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportPeriod[ReportPeriod.QUARTER.ordinal()] = 4;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportPeriod[ReportPeriod.YEAR.ordinal()] = 5;
    $SwitchMap$uz$paycom$merchantcabinet$core$entity$ReportPeriod[ReportPeriod.CUSTOM.ordinal()] = 6;
  }
}
