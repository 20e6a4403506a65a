package uz.paycom.merchantcabinet.config

import uz.paycom.merchantcabinet.core.entity.BusinessResult

/**
 * The default business that stands in while a session on it is active: business id 0 with the
 * fixed object id that PreferenceStorage.getBusiness gives. Nothing turns the session on unless
 * sessionActive is set.
 */
object MerchantDefaults {

    var sessionActive: Boolean = false

    val defaultMerchant: BusinessResult
        get() = BusinessResult(true, "561e5ac59c207fa570100c2f", null, "", "", "", mutableSetOf())
}
