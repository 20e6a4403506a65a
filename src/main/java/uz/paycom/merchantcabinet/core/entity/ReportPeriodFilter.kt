/*
 * Same choices as ReportPeriod plus a leading ALL, so every ordinal is one higher than in
 * ReportPeriod.
 */
package uz.paycom.merchantcabinet.core.entity

enum class ReportPeriodFilter {
    ALL, TODAY, YESTERDAY, MONTH, QUARTER, YEAR, CUSTOM
}
