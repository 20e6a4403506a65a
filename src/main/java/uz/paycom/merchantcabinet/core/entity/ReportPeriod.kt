/*
 * Enumerates the six report period choices, from TODAY through CUSTOM.
 */
package uz.paycom.merchantcabinet.core.entity

enum class ReportPeriod {
    TODAY, YESTERDAY, MONTH, QUARTER, YEAR, CUSTOM
}
