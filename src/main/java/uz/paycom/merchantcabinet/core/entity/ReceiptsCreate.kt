package uz.paycom.merchantcabinet.core.entity

/**
 * account and description are optional, while amount and merchantId must always be given.
 */
class ReceiptsCreate(val account: Array<Account>?, val amount: Double, val description: String?, val merchantId: String)
