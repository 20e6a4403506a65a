/*
 * Holds users, roles, businesses, business-user links and merchants, all lateinit, so each must be
 * set before it is read. findRoleByUserId goes from a user id through the business-user links to a
 * role.
 */
package uz.paycom.merchantcabinet.core.entity

import com.google.gson.annotations.SerializedName

import java.util.NoSuchElementException

class BusinessUsersResult() {
    lateinit var users:MutableList<BusinessUser>
    private lateinit var roles:Array<BusinessRole>
    lateinit var businesses:Array<BusinessAllResult>
    @SerializedName("business_users") lateinit var businessUsers:Array<BusinessUsers>
    lateinit var merchants:Array<MerchantsResult>

    /**
     * Uses the first link whose userId matches. If that link's role_id matches no role, it throws
     * at once and does not check later links. It also throws when no link matches, and reading an
     * unset lateinit field throws as well.
     */
    fun findRoleByUserId(id: String): BusinessRole {
        for (it in businessUsers) {
            if (it.userId == id) {
                val roleId = it.role_id
                roles.forEach {
                        if (it.id == roleId)
                            return it
                    }
                throw NoSuchElementException("Array contains no element matching the predicate.")
            }
        }
        throw NoSuchElementException("Array contains no element matching the predicate.")
    }
}
