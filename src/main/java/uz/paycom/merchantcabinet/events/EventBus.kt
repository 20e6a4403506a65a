/*
 * Relays posted events to current subscribers through a PublishSubject; nothing is replayed to
 * later subscribers.
 */
package uz.paycom.merchantcabinet.events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import uz.paycom.merchantcabinet.events.model.Event

class EventBus {

    private val subject =
        PublishSubject.create<Event>()

    fun post(
        event: Event
    ) {
        subject.onNext(event)
    }

    fun observe(): Observable<Event>
    {
        return subject
    }
}
