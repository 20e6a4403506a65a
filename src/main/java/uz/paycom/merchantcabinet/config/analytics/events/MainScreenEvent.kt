package uz.paycom.merchantcabinet.config.analytics.events

import uz.paycom.merchantcabinet.events.model.Event

/**
 * Posted on the event bus each time the main screen is tracked; it carries no data.
 */
class MainScreenEvent : Event
