package uz.paycom.merchantcabinet.events.model

/**
 * Asks the history pages to reload; like AccessDeniedEvent it carries no data.
 */
class RefreshEvent : Event
