/*
 * Hosts the settings screens in the single settings_container and switches between them. Each open
 * method replaces the current fragment with an open transition and pushes the change onto the back
 * stack, so back restores the previous screen. initViews installs the toolbar and shows the main
 * settings screen first, and the fragments then call these open methods to navigate. Back pops one
 * entry and, once the stack is empty, leaves for MainActivity.
 */
package uz.paycom.merchantcabinet.ui.settings

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ViewIds
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithPresenter
import uz.paycom.merchantcabinet.ui.main.MainActivity
import uz.paycom.merchantcabinet.ui.settings.confirm.SmsCodeFragment
import uz.paycom.merchantcabinet.ui.settings.language.PasswordChangeFragment
import uz.paycom.merchantcabinet.ui.settings.payment.TrustedFragment
import uz.paycom.merchantcabinet.ui.settings.personaldata.PersonalInfoFragment
import uz.paycom.merchantcabinet.ui.settings.phone.PhoneFragment

class SettingsActivity : BaseDialogWithPresenter<SettingsView, SettingsPresenter>() {

    override val layoutId = R.layout.activity_settings

    fun openAccountScreen() {
        supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.settings_container, PersonalInfoFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    fun openMainSettings() {
        supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.settings_container, SettingsFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    fun openSecurityScreen() {
        supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.settings_container, PasswordChangeFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    fun openPhoneScreen() {
        supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.settings_container, PhoneFragment.create())
                .addToBackStack(null)
                .commit()
    }

    /**
     * The Bundle is passed unchanged to SmsCodeFragment.newInstance, so the caller must supply
     * whatever that fragment reads from it.
     */
    fun openSmsCodeScreen(args: Bundle) {
        supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.settings_container, SmsCodeFragment.newInstance(args))
                .addToBackStack(null)
                .commit()
    }

    fun openTrustedScreen() {
        supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.settings_container, TrustedFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    /**
     * Trace: initViews pushes main settings, leaving 1 entry, and opening the account screen makes
     * 2. Back pops to 1 and main settings shows again; the next back pops to 0, so MainActivity is
     * opened.
     */
    override fun onBackPressed() {
        // Hidden first so that a keyboard raised by a text field on the screen being left does not
        // stay open.
        hideKeyboard()
        // The pop is immediate, so the count checked next already reflects the removal.
        supportFragmentManager.popBackStackImmediate()
        if (supportFragmentManager.backStackEntryCount < 1) {
            openActivity(MainActivity::class.java)
        }
    }

    override fun initViews() {
        setSupportActionBar(findViewById<Toolbar>(ViewIds.settings_toolbar))
        // Shows the up arrow, whose android.R.id.home tap SettingsFragment handles by opening
        // MainActivity.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Runs after the toolbar is installed, since SettingsFragment sets the title on the
        // support action bar.
        openMainSettings()
    }

    override fun injectDependencies(component: ActivityComponent) {
        component.injectSettings(this)
    }
}
