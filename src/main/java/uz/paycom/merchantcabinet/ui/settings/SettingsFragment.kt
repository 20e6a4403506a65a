/*
 * Main settings menu. Its rows open the sub-screens through the hosting SettingsActivity, a
 * support row starts the dialer, and a version label is filled in. The options menu holds a
 * language Spinner backed by LanguageAdapter. A tap maps the index to a language code, asks the
 * presenter to save it on the server, applies the locale locally through LocaleHelper and reopens
 * SettingsActivity. As a SettingsView it only reports errors, shown through a TopBar.
 */
package uz.paycom.merchantcabinet.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TableRow
import android.widget.TextView
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ViewIds
import uz.paycom.merchantcabinet.di.component.FragmentComponent
import uz.paycom.merchantcabinet.ui.base.BaseFragment
import uz.paycom.merchantcabinet.ui.common.TopBar
import uz.paycom.merchantcabinet.ui.main.MainActivity
import uz.paycom.merchantcabinet.config.LocaleHelper

class SettingsFragment : BaseFragment<SettingsView, SettingsPresenter>(), SettingsView {

    override val layoutId = R.layout.fragment_settings_main

    lateinit var settingsActivity: SettingsActivity

    companion object {
        fun newInstance(args: Bundle? = null): SettingsFragment {
            val fragment = SettingsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast makes SettingsActivity the only supported host; any other activity throws
        // ClassCastException here.
        settingsActivity = activity as SettingsActivity
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.settings_main_menu, menu)

        val item = menu.findItem(R.id.menu_action_lang)
        val spinner = item.actionView as Spinner
        // Array order fixes the index-to-code mapping below: 0 is Russian, 1 Uzbek, 2 English.
        val languages = arrayOf(getString(R.string.language_russian),
                getString(R.string.language_uzbek),
                getString(R.string.language_english))

        val lang = presenter.getLanguage()

        spinner.adapter = LanguageAdapter(languages, object : LanguageAdapter.OnLanguageSelectedListener {
            override fun onItemSelected(position: Int) {
                spinner.setSelection(position)

                // Russian is the fallback, so any index other than 1 or 2 gives ru.
                val lang = when (position) {
                    1 -> "uz"
                    2 -> "en"
                    else -> "ru"
                }

                presenter.changeLanguage(lang)
                // The locale is applied right away, while the presenter stores the preference only
                // if the server accepts the change.
                LocaleHelper.setLanguage(settingsActivity, lang)
                settingsActivity.openActivity(SettingsActivity::class.java)
            }
        })

        // Reverse of the mapping above: a stored uz selects index 1, and an unknown or missing
        // value selects Russian at 0. This call does not reach the adapter's listener, so it
        // triggers no language change.
        spinner.setSelection(when (lang) {
            "en" -> 2
            "uz" -> 1
            else -> 0
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                settingsActivity.openActivity(MainActivity::class.java)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun setupViews() {
        // Required for onCreateOptionsMenu, and with it the language spinner, to be called at all.
        setHasOptionsMenu(true)

        settingsActivity.supportActionBar?.setTitle(R.string.settings)

        // These lookups rely on the fragment's view already existing; view!! throws if it does
        // not.
        view!!.findViewById<TableRow>(ViewIds.fragment_main_account).setOnClickListener {
            settingsActivity.openAccountScreen()
        }

        view!!.findViewById<TableRow>(ViewIds.fragment_main_about).setOnClickListener {
            settingsActivity.openTrustedScreen()
        }

        view!!.findViewById<TableRow>(ViewIds.fragment_main_security).setOnClickListener {
            settingsActivity.openSecurityScreen()
        }

        view!!.findViewById<TableRow>(ViewIds.fragment_main_notifications).setOnClickListener {
            settingsActivity.openPhoneScreen()
        }

        // Built once and reused by every tap on the support row.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15555550100"))
        view!!.findViewById<RelativeLayout>(ViewIds.fragment_main_support_call).setOnClickListener {
            startActivity(intent)
        }

        view!!.findViewById<TextView>(ViewIds.fragment_main_support_version).apply {
            // Plain text substitution of the literal %1$s placeholder, not String.format.
            text = getString(R.string.app_version).replace("%1\$s", "2.7.3")
        }
    }

    override fun injectDependencies(component: FragmentComponent) {
        component.injectSettingsFragment(this)
    }

    override fun onLanguageChanged() {
        // Nothing to do
    }

    override fun hideLoading() {}

    override fun showError(message: String?) {
        TopBar.create(settingsActivity.findViewById(android.R.id.content), message
                ?: getString(R.string.network_error_message)).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
