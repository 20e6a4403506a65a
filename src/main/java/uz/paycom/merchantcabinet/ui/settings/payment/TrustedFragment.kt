/*
 * Screen listing trusted devices, with a switch standing for the current device; the presenter
 * drives it through TrustedView. setupViews prepares the list, wires the switch to
 * presenter.setTrusted and then asks for a load. The presenter answers with showLoading,
 * setSwitchChecked, showDevices or one of the error callbacks. The host must be a
 * SettingsActivity, which is used for the action bar, back navigation and the error bar.
 */
package uz.paycom.merchantcabinet.ui.settings.payment

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.core.entity.Register
import uz.paycom.merchantcabinet.di.component.FragmentComponent
import uz.paycom.merchantcabinet.ui.common.GridDividerDecoration
import uz.paycom.merchantcabinet.ui.common.TopBar
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithViewCache
import uz.paycom.merchantcabinet.ui.settings.SettingsActivity

class TrustedFragment : BaseDialogWithViewCache<TrustedView, TrustedPresenter>() , TrustedView {
    override val layoutId: Int = R.layout.fragment_settings_trusted
    /**
     * Set in onAttach. Reading it before attachment throws UninitializedPropertyAccessException.
     */
    lateinit var settingsActivity: SettingsActivity

    override fun showLoading() {
        requireView().findViewById<RelativeLayout>(R.id.loading_layout).visibility = View.VISIBLE
    }

    override fun showDevices(devices: List<Register>?) {
        // Each load gives the list a new adapter. A null list gives an adapter with zero rows.
        val recyclerView: RecyclerView = requireView().findViewById(R.id.fragment_trusted_recycle)
        requireView().findViewById<RelativeLayout>(R.id.loading_layout).visibility = View.GONE
        recyclerView.adapter = TrustedAdapter(devices as? MutableList<Register>, object : TrustedAdapter.OnRemoveListener {
            override fun onRemove(id: String?) {
                // A null id is not sent to the presenter, although the adapter still drops the row
                // locally.
                if (id != null)
                    presenter.removeDevice(id)
            }
        })
    }

    override fun setSwitchChecked(isTrusted: Boolean) {
        requireView().findViewById<SwitchCompat>(R.id.fragment_trusted_switch).isChecked = isTrusted
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not a SettingsActivity.
        settingsActivity = context as SettingsActivity
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts as back, and the super result is still returned.
        if(item.itemId == android.R.id.home)
            settingsActivity.onBackPressed()
        return super.onOptionsItemSelected(item)
    }


    override fun setupViews() {
        // Needed so that onOptionsItemSelected receives the up-arrow item.
        setHasOptionsMenu(true)
        settingsActivity.supportActionBar?.setTitle(R.string.settings_trusted_title)
        val recyclerView: RecyclerView = requireView().findViewById(R.id.fragment_trusted_recycle)
        recyclerView.layoutManager = LinearLayoutManager(settingsActivity)
        recyclerView.addItemDecoration(GridDividerDecoration(settingsActivity))
        recyclerView.setHasFixedSize(true)
        // This listener is set before loadDevices. A later setSwitchChecked that changes the state
        // fires it too, and setTrusted ignores that stored value.
        requireView().findViewById<SwitchCompat>(R.id.fragment_trusted_switch).setOnCheckedChangeListener{_, isChecked ->
            presenter.setTrusted(isChecked)
        }
        // Runs last, because the presenter's callbacks use the views configured above.
        presenter.loadDevices()
    }


    override fun injectDependencies(component: FragmentComponent) {
        component.injectTrustedFragment(this)
    }

    override fun showError(message: String?) {
        requireView().findViewById<RelativeLayout>(R.id.loading_layout).visibility = View.GONE
        val errorMessage = message ?: getString(R.string.network_error_message)
        // The error bar is attached to the activity's content view rather than this dialog's view.
        val rootView: View = settingsActivity.findViewById(android.R.id.content)
        val topBarBuilder = TopBar.create(rootView, errorMessage)
        topBarBuilder.show()
    }

    override fun showErrorAndClose(message: String?) {
        showError(message)
        // Used when the list itself could not be loaded, so the user leaves the screen.
        settingsActivity.onBackPressed()
    }

    override fun onDeviceRemoved() {
        // Only the loader is hidden, because the adapter has already removed the row.
        requireView().findViewById<RelativeLayout>(R.id.loading_layout).visibility = View.GONE
    }

    companion object {
        fun newInstance(args: Bundle? = null): TrustedFragment {
            val fragment = TrustedFragment()
            fragment.arguments = args
            return fragment
        }
    }



}
