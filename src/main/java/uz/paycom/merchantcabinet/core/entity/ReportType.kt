package uz.paycom.merchantcabinet.core.entity

/**
 * Only name and title can be read from outside this class.
 */
class ReportType(private val description: String, val name: String, val title: String)
