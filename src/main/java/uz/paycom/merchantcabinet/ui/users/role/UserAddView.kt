package uz.paycom.merchantcabinet.ui.users.role

import uz.paycom.merchantcabinet.core.entity.BusinessRole
import uz.paycom.merchantcabinet.ui.base.BaseView

/**
 * Presenter callbacks for this screen: a user was created, or roles were loaded for selection.
 */
interface UserAddView : BaseView {

	fun onUserAdded()

	fun showRoles(roles: List<BusinessRole>)
}
