package uz.paycom.merchantcabinet.ui.sms

/**
 * i is set explicitly, so reordering the entries leaves each value unchanged.
 */
enum class SmsMode(val i: Int) {

    REGISTER(0),

    ACTIVATION(1)
}
