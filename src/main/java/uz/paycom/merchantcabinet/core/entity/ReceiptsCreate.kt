package uz.paycom.merchantcabinet.core.entity

/**
 * account and description are optional, while amount and merchant_id must always be given.
 */
class ReceiptsCreate(val account: Array<Account>?, val amount: Double, val description: String?, val merchant_id: String)
