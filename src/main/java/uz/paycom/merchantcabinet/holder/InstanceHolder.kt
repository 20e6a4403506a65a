/*
 * Keeps one process-wide mutable Event reference, which is null until assigned.
 */
package uz.paycom.merchantcabinet.holder

import uz.paycom.merchantcabinet.events.model.Event

object InstanceHolder {
    var instance: Event? = null
}
