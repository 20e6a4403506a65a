/*
 * Shows a list of business users as rows, pairing each user with the businessUsers entry that has
 * the same userId to get lock state, and looking up a role title and business name for the row.
 * Row clicks go out through UserActionListener. Lock clicks flip the paired entry's flag and
 * redraw the row before telling the listener. removeUser deletes a row by id and animates the
 * removal. The row whose id equals currentUserId gets no lock or remove controls.
 */
package uz.paycom.merchantcabinet.ui.users

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.adapter_users_item.view.*
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.core.entity.BusinessUser
import uz.paycom.merchantcabinet.core.entity.BusinessUsers
import uz.paycom.merchantcabinet.core.entity.BusinessUsersResult

class UsersAdapter(val businessUsersResult: BusinessUsersResult, val onClick: UserActionListener, val currentUserId: String?) : RecyclerView.Adapter<UsersAdapter.UserViewHolder>() {

    /**
     * Positions, item count and removeUser all work on this list, so a removal keeps getItemCount
     * in step with notifyItemRemoved.
     */
    private val users: MutableList<BusinessUser> = businessUsersResult.users
    /**
     * The listener receives the paired BusinessUsers entry rather than the row's BusinessUser,
     * because that entry holds the lock state and business id.
     */
    interface UserActionListener {
        fun onUserChanged(user: BusinessUsers)
        fun onUserSelected(userId: String)
        fun onUserRemoveClicked(user: BusinessUsers, businessName: String, userName: String, phone: String)
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        holder.bind(users[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_users_item, parent, false)
        return UserViewHolder(view)
    }

    /**
     * Only the first row with a matching id is removed, and the loop stops there; an unknown id
     * changes nothing and sends no notification.
     */
    fun removeUser(id: String) {
        for ((i) in users.withIndex()) {
            if (users[i].id == id) {
                users.removeAt(i)
                notifyItemRemoved(i)
                break
            }
        }
    }

    override fun getItemCount(): Int {
        return users.size
    }

    inner class UserViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(user: BusinessUser) {
            // first throws NoSuchElementException when no entry has this user's id, so every
            // listed user must have a paired businessUsers entry.
            val businessUser = businessUsersResult.businessUsers.first { businessUser -> businessUser.userId == user.id }
            // A name needs both parts: firstName "Ali" with a null lastName shows the no_name text
            // instead.
            if (user.personal.firstName != null && user.personal.lastName != null) {
                itemView.users_item_name.text = user.personal.firstName + " " + user.personal.lastName
            } else {
                itemView.users_item_name.text = itemView.context.getString(R.string.no_name)
            }
            itemView.users_item_role.text = businessUsersResult.findRoleByUserId(user.id).title
            itemView.users_item_lock.setImageResource(if (businessUser.isLocked) R.drawable.ic_lock else R.drawable.ic_unlock)

            itemView.users_item_remove.setOnClickListener {
                // If no business matches the entry's businessId, the listener gets the fallback
                // name rather than failing.
                val businessName = businessUsersResult.businesses.firstOrNull() { businesses -> businesses.id == businessUser.businessId }?.name ?: ""
                val userName = if (user.personal.firstName.isNullOrEmpty()) {
                    ""
                } else {
                    user.personal.firstName
                }
                val phone = user.phone ?: ""
                onClick.onUserRemoveClicked(businessUser, businessName, userName, phone)
            }

            itemView.setOnClickListener {
                onClick.onUserSelected(user.id)
            }
            itemView.users_item_lock.setOnClickListener {
                // The flag is changed on the paired entry before the listener is called, so
                // onUserChanged sees the new state. notifyItemChanged uses the index in
                // businessUsersResult.users to rebind the row.
                businessUser.isLocked = !businessUser.isLocked
                itemView.users_item_lock.setImageResource(if (businessUser.isLocked) R.drawable.ic_lock else R.drawable.ic_unlock)
                notifyItemChanged(businessUsersResult.users.indexOf(user))
                onClick.onUserChanged(businessUser)
            }
            // Both branches set visibility because holders are reused: a row recycled from the
            // current user's row would otherwise keep its controls hidden.
            if (user.id != currentUserId) {
                itemView.users_item_lock.visibility = View.VISIBLE
                itemView.users_item_remove.visibility = View.VISIBLE
            } else {
                itemView.users_item_lock.visibility = View.GONE
                itemView.users_item_remove.visibility = View.GONE
            }
            // Text and background are set in both branches for the same reuse reason.
            if (user.isActive) {
                itemView.users_item_active.text = itemView.context.getString(R.string.user_active)
                itemView.users_item_active.setBackgroundResource(R.drawable.item_shape_green)
            } else {
                itemView.users_item_active.text = itemView.context.getString(R.string.user_not_active)
                itemView.users_item_active.setBackgroundResource(R.drawable.item_shape_gray)
            }
        }

    }
}
