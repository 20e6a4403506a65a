/*
 * Maps each ReportPeriod constant, through its ordinal, to a case number from 1 for TODAY up to 6
 * for CUSTOM, so a branch on a period can index this array.
 */
package uz.paycom.merchantcabinet.ui.reports.add;

import uz.paycom.merchantcabinet.core.entity.ReportPeriod;

/**
 * Ordinal lookup table for switches over {@link ReportPeriod}.
 */
public final class AddReportPeriodSwitchMap {
  /**
   * Length follows ReportPeriod.values(), so any constant not assigned below reads as 0; MONTH
   * reads 3.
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
