package uz.paycom.merchantcabinet.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import javax.inject.Inject
import uz.paycom.merchantcabinet.App
import uz.paycom.merchantcabinet.di.component.FragmentComponent

/**
 * A part of a screen with its presenter: injected and attached in onCreate, it inflates layoutId
 * and sets up its views in setupViews.
 */
abstract class BaseFragment<A : BaseView, B : Presenter<A>> : Fragment(), BaseView {

    @Inject
    lateinit var presenter: B

    abstract val layoutId: Int

    abstract fun injectDependencies(component: FragmentComponent)

    abstract fun setupViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies((requireActivity().application as App).applicationComponent.fragmentComponent())
        @Suppress("UNCHECKED_CAST")
        presenter.attachView(this as A)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Subclasses that keep views drop them here once the view is destroyed.
     */
    open fun clearViewCache() {
    }

    override fun navigateToLaunch() {
        (activity as? BaseView)?.navigateToLaunch()
    }
}
