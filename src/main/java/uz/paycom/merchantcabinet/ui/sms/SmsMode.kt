package uz.paycom.merchantcabinet.ui.sms

/**
 * value is set explicitly, so reordering the entries leaves each value unchanged.
 */
enum class SmsMode(val value: Int) {

    REGISTER(0),

    ACTIVATION(1)
}
