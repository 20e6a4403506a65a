/*
 * Carries the business id, period, title and type for a new report.
 */
package uz.paycom.merchantcabinet.core.entity

class ReportAdd(val businessId: String, val period: PeriodRange, val title: String, val type: ReportType)
