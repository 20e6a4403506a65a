/*
 * Base for dialog fragments backed by a presenter. onCreate keeps the instance across recreation,
 * has the subclass inject from the application's fragment component, then attaches the dialog to
 * the injected presenter. The view is inflated from layoutID, initViews runs once it exists, and
 * dismissal is forwarded to the DismissListener.
 */
package uz.paycom.merchantcabinet.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import javax.inject.Inject
import uz.paycom.merchantcabinet.App
import uz.paycom.merchantcabinet.di.component.FragmentComponent
import uz.paycom.merchantcabinet.ui.base.BaseView
import uz.paycom.merchantcabinet.ui.base.Presenter

abstract class BaseDialog<A : BaseView, B : Presenter<A>> : DialogFragment(), BaseView {

    @Inject lateinit var presenter: B

    private var viewCache: HashMap<Int, View?>? = null

    lateinit var listener: DismissListener

    abstract val layoutID: Int

    fun setDismissListener(listener: DismissListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        // Injection must finish before attachView, since presenter is lateinit and only
        // injectComponent fills it. The activity's application must be App for this cast to
        // succeed.
        injectComponent((activity?.application as App).applicationComponent.fragmentComponent())
        // This unchecked cast needs the subclass to implement A.
        presenter.attachView(this as A)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutID, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // listener is lateinit, so setDismissListener must be called before the dialog is
        // dismissed, or this throws.
        listener.onDismiss(dialog)
    }

    abstract fun injectComponent(component: FragmentComponent)


    abstract fun initViews()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Left empty, so the access-denied navigation that presenters trigger has no effect in a
     * dialog.
     */
    override fun navigateToLaunch() {
    }

    interface DismissListener {
        fun onDismiss(dialog: DialogInterface)
    }
}
