/*
 * Loads business roles and creates business users for UserAddView, running repository calls
 * through subscribeIoObserveMain and building each subscription on the Main dispatcher. Each
 * request shows loading when subscribed and keeps its subscription in disposables. A response
 * carrying an error passes its message to showError, while a failed stream passes null.
 */
package uz.paycom.merchantcabinet.ui.users.role

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.core.entity.BusinessRole
import uz.paycom.merchantcabinet.config.MerchantDefaults
import uz.paycom.merchantcabinet.config.extensions.subscribeIoObserveMain
import uz.paycom.merchantcabinet.data.repository.BusinessRepository
import uz.paycom.merchantcabinet.ui.mvp.BasePresenter

class UserAddPresenter @Inject constructor(
		val businessRepository: BusinessRepository
) : BasePresenter<UserAddView>() {

	fun loadRoles() {
		GlobalScope.launch {
			GlobalScope.launch(Dispatchers.Main) {
			disposables.add(
					businessRepository
							.getRoles()
							.subscribeIoObserveMain()
							.doOnSubscribe { view.showLoading() }
							.subscribe({
							if (it.error == null)
								// On success the response result is treated as the role list for
								// the spinner.
								view.showRoles(it.result as List<BusinessRole>)
							else
								view.showError(it.error.message)
							}, { view.showError(null) })
			)}
		}
	}

	fun addUser(phone: String, role: String) {
		GlobalScope.launch {
			// With an active session business_id is sent as 0. Otherwise this coroutine waits for
			// the fetched business first; one that can't be read shows the usual error.
			val businessId = try {
				if (MerchantDefaults.sessionActive)
					0
				else
					businessRepository.getBusinessAsync().await().id
			} catch (e: Exception) {
				// The error callback goes to the Main dispatcher because the view updates widgets;
				// return@launch then skips the add request.
				GlobalScope.launch(Dispatchers.Main) { view.showError(null) }
				return@launch
			}
			GlobalScope.launch(Dispatchers.Main) {
				disposables.add(
					businessRepository
						.addBusinessUser(
							mapOf(
								"business_id" to businessId,
								"user_phone" to phone,
								"role_id" to role
							)
						)
						.subscribeIoObserveMain()
						.doOnSubscribe { view.showLoading() }
						.subscribe({
							val error = it.error
							if (error != null)
								view.showError(error.message)
							else
								view.onUserAdded()
						}, { view.showError(null) })
				)
			}
		}
	}
}
