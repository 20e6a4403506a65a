/*
 * Shows a dialog for adding a user by phone number and role, wired to UserAddPresenter through
 * UserAddView. initViews sets up the phone field with a filter, a prefilled prefix and a watcher
 * that gates the submit button, then asks the presenter for roles. showRoles fills the spinner and
 * only then attaches the submit handler. Both showError and onUserAdded hide the progress bar,
 * show a TopBar message over the host activity's content and dismiss the dialog.
 */
package uz.paycom.merchantcabinet.ui.users.role

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.fragment_user_add.*
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.core.entity.BusinessRole
import uz.paycom.merchantcabinet.di.component.FragmentComponent
import uz.paycom.merchantcabinet.input.PhoneNumberFilter
import uz.paycom.merchantcabinet.ui.common.TopBar
import uz.paycom.merchantcabinet.ui.dialog.BaseDialog
import uz.paycom.merchantcabinet.ui.users.UsersActivity
import uz.paycom.merchantcabinet.ui.users.userdetail.BusinessRoleSpinnerAdapter
import uz.paycom.merchantcabinet.watcher.PhoneEntryWatcher

class UserAddFragment : BaseDialog<UserAddView, UserAddPresenter>(), UserAddView {

	lateinit var userActivity: UsersActivity

	val TAG: String = UserAddFragment::class.java.simpleName
	override var layoutID: Int = R.layout.fragment_user_add

	companion object {}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The host must be a UsersActivity; it supplies the context for colors, the spinner
		// adapter and the TopBar's root view.
		userActivity = context as UsersActivity
	}

	override fun injectComponent(component: FragmentComponent) = component.injectUserAddFragment(this)

	override fun initViews() {
		dialog?.setTitle(R.string.users_page_add_user)
		fragment_user_add_etPhone.filters = arrayOf(PhoneNumberFilter())
		val phonePrefix = getString(R.string.phone_prefix)
			// The watcher drives the submit button: onComplete enables it at full opacity,
			// onIncomplete greys it to 0.3 and clears the field error, and onInvalid only sets the
			// error text.
			fragment_user_add_etPhone.addTextChangedListener(PhoneEntryWatcher(phonePrefix, object : PhoneEntryWatcher.PhoneEntryListener {
				override fun onInvalid() {
					fragment_user_add_tilPhone.error = getString(R.string.phone_number_incorrect)
				}

				override fun onComplete(phone: String) {
					userAddSubmit.alpha = 1f
					userAddSubmit.isEnabled = true
				}

				override fun onIncomplete() {
					fragment_user_add_tilPhone.error = null
					userAddSubmit.alpha = 0.3f
					userAddSubmit.isEnabled = false
				}
			}))

			val phonePrefixEditable = android.text.SpannableStringBuilder()
			val phonePrefixString = android.text.SpannableString(getString(R.string.phone_prefix))
			// Only characters 0 to 4 (the first four) of the prefix are drawn in the muted color,
			// so the prefix string must be at least four characters long.
			phonePrefixString.setSpan(
					ForegroundColorSpan(ContextCompat.getColor(userActivity, R.color.textMuted)),
					0, 4, 0
			)
			phonePrefixEditable.append(phonePrefixString)
			fragment_user_add_etPhone.setText(phonePrefixEditable, android.widget.TextView.BufferType.SPANNABLE)
			// Move the cursor after the prefilled prefix once the view has processed the text
			val phoneText = fragment_user_add_etPhone.text
			if (phoneText != null)
				fragment_user_add_etPhone.post { fragment_user_add_etPhone.setSelection(phoneText.length) }
		presenter.loadRoles()
	}

	override fun showError(message: String?) {
		userAddSubmitProgress?.visibility = View.GONE
		// A null message, as the presenter sends on a failed stream, falls back to the generic
		// network error text; every error, including a failed role load, closes the dialog.
		val error = if (message != null) message else getString(R.string.network_error_message)
		TopBar.create(
				userActivity.findViewById(android.R.id.content),
				error
		).show()
		dismiss()
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onUserAdded() {
		userAddSubmitProgress?.visibility = View.GONE
		TopBar.create(
			userActivity.findViewById(android.R.id.content),
			getString(R.string.user_added)
		).show()
		dismiss()
	}

	override fun showLoading() {
		userAddSubmitProgress?.visibility = View.VISIBLE
	}

	override fun showRoles(roles: List<BusinessRole>) {
		userAddSubmitProgress?.visibility = View.GONE
		// Picking a row in the adapter moves the spinner's selection, so selectedItemPosition
		// indexes into the same roles list that is read on submit.
		fragment_user_add_spinner.adapter = BusinessRoleSpinnerAdapter(userActivity, roles, object : BusinessRoleSpinnerAdapter.OnRoleClickListener {
			override fun onRoleSelected(position: Int) {
				fragment_user_add_spinner.setSelection(position)
			}
		})
		// Submit has no handler until roles arrive, so clicks before showRoles do nothing.
		userAddSubmit.setOnClickListener {
			// Plus signs and spaces are stripped, e.g. "+12 345 67" becomes "1234567". With no
			// role to pick (an empty list), nothing is sent.
			val role = roles.getOrNull(fragment_user_add_spinner.selectedItemPosition) ?: return@setOnClickListener
			presenter.addUser(
					fragment_user_add_etPhone.text.toString()
							.replace("+", "")
							.replace(" ", ""),
					role.id
			)
		}
	}
}
