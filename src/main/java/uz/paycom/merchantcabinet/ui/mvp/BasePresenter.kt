package uz.paycom.merchantcabinet.ui.mvp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import uz.paycom.merchantcabinet.events.EventBus
import uz.paycom.merchantcabinet.events.model.AccessDeniedEvent
import uz.paycom.merchantcabinet.holder.InstanceHolder
import uz.paycom.merchantcabinet.ui.base.BaseView
import uz.paycom.merchantcabinet.ui.base.Presenter

abstract class BasePresenter<A : BaseView> : uz.paycom.merchantcabinet.ui.base.BasePresenter<A>(), Presenter<A> {

    @Inject protected lateinit var disposables: CompositeDisposable

    protected lateinit var rxBus: EventBus

    private var busSubscription: Disposable? = null

    @Inject
    fun injectRxBus(rxBus: EventBus) {
        this.rxBus = rxBus
        // Every presenter subscribes as soon as injection supplies the bus. The handler runs on
        // the main thread, one event at a time, after the delay.
        busSubscription = rxBus.observe()
            .delay(50, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it is AccessDeniedEvent) {
                    // The first AccessDeniedEvent is kept in the holder; repeats are skipped
                    if (InstanceHolder.instance == null) {
                        InstanceHolder.instance = it
                    } else if (InstanceHolder.instance is AccessDeniedEvent) {
                        return@subscribe
                    }
                    // Reached for the first AccessDeniedEvent, or when the holder holds something
                    // other than an AccessDeniedEvent.
                    view.navigateToLaunch()
                }
            }
    }

    /**
     * Drops the requests under way; the bus subscription stays.
     */
    fun cancelRequests() {
        disposables.clear()
    }

    open fun dispose() {
        if (busSubscription != null) {
            busSubscription!!.dispose()
        }
        // clear, unlike dispose, leaves the container usable, so the presenter can add requests
        // after this call.
        disposables.clear()
    }
}
