package uz.paycom.merchantcabinet.ui.users

import uz.paycom.merchantcabinet.core.entity.BusinessUsersResult
import uz.paycom.merchantcabinet.ui.base.BaseView

interface UsersView : BaseView {

    /**
     * currentUserId is the signed-in user's id. It may be null.
     */
    fun showUsers(users: BusinessUsersResult, currentUserId: String?)

    fun showEmptyState()

    /**
     * Called once a user is gone. The names and phone are used to build the confirmation message.
     */
    fun onUserRemoved(id: String, businessName: String, userName: String, phone: String)
}
