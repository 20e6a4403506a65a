package uz.paycom.merchantcabinet.ui.users

import uz.paycom.merchantcabinet.core.entity.BusinessUsersResult
import uz.paycom.merchantcabinet.ui.base.BaseView

interface UsersView : BaseView {

    /**
     * query is the search text the list was loaded for. It may be null.
     */
    fun showUsers(users: BusinessUsersResult, query: String?)

    fun showEmptyState()

    /**
     * Called once a user is gone. The names and phone are used to build the confirmation message.
     */
    fun onUserRemoved(id: String, businessName: String, userName: String, phone: String)
}
