/*
 * Builds a UserCashBoxPresenter around a supplied BusinessRepository through one static method,
 * with no shared state.
 */
package uz.paycom.merchantcabinet.ui.users.userdetail.cashbox;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.BusinessRepository;

public final class UserCashBoxPresenterFactory
{
	/**
	 * Each call constructs a new presenter, passing the repository straight to it.
	 */
	public static UserCashBoxPresenter createUserCashBoxPresenter(BusinessRepository businessRepository)
	{
		return new UserCashBoxPresenter(businessRepository);
	}
}
