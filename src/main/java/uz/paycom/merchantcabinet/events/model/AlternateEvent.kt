package uz.paycom.merchantcabinet.events.model

/**
 * Also carries no data; only its type tells it apart from DefaultEvent.
 */
class AlternateEvent : Event
