/*
 * Lets the launch presenter give the view the Intent of the next screen.
 */
package uz.paycom.merchantcabinet.ui.launch

import android.content.Intent
import uz.paycom.merchantcabinet.ui.base.BaseView

interface LaunchView : BaseView {
    fun openScreen(intent: Intent)
}
