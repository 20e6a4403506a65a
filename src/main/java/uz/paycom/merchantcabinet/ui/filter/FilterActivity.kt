/*
 * Hosts the history filter screen. initViews sets up a toolbar with an up arrow and puts a
 * FilterFragment into filter_container. The activity closes with RESULT_OK through
 * finishWithResultOk, or with RESULT_CANCELED when Back is pressed.
 */
package uz.paycom.merchantcabinet.ui.filter

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ViewIds
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.base.BaseActivity

class FilterActivity : BaseActivity<FilterView, FilterPresenter>() {

    override var layoutId: Int = R.layout.activity_filter

    override fun initViews() {
        setSupportActionBar(findViewById<Toolbar>(ViewIds.filterToolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.history_filter_page_header)
        addFilterFragment()
    }

    override fun injectDependencies(component: ActivityComponent) = component.injectFilter(this)

    /**
     * replace swaps in a fresh FilterFragment, and addToBackStack records it, so each call adds
     * one back-stack entry.
     */
    fun addFilterFragment() {
        supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(R.id.filter_container, FilterFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    /**
     * super runs first and may pop that fragment entry, but finish afterwards closes the activity
     * anyway with RESULT_CANCELED.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * The result is set before finish so the caller receives RESULT_OK.
     */
    fun finishWithResultOk() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
    }
}
