/*
 * Callbacks the user-detail presenter uses to push loaded data, a flipped lock state and a removal
 * result back to the screen.
 */
package uz.paycom.merchantcabinet.ui.users.userdetail

import uz.paycom.merchantcabinet.core.entity.BusinessRole
import uz.paycom.merchantcabinet.core.entity.BusinessUsersResult
import uz.paycom.merchantcabinet.ui.base.BaseView

interface UserDetailView : BaseView {
    fun showUserDetail(
        businessUsersResult: BusinessUsersResult,
        roles: List<BusinessRole>,
        currentUserId: String?
    )
    fun toggleBlockState()
    fun finishWithResult(id: String, businessName: String, userName: String, phone: String)
}
