/*
 * View callbacks beyond BaseView: invite details and navigation to the personal screen.
 */
package uz.paycom.merchantcabinet.ui.invite

import uz.paycom.merchantcabinet.core.entity.Invite
import uz.paycom.merchantcabinet.ui.base.BaseView

interface InviteView : BaseView {
    fun showInvite(invite: Invite?)
    fun openPersonalScreen()
}
