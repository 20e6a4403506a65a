package uz.paycom.merchantcabinet.events.model

/**
 * It corresponds events we use in [uz.paycom.merchantcabinet.events.EventBus].
 */
interface Event
