/*
 * An Event type carrying no data, for the EventBus.
 */
package uz.paycom.merchantcabinet.events.model

class AccessDeniedEvent : Event
