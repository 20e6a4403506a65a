/*
 * Builds a UserAddPresenter around a supplied BusinessRepository through one static method,
 * keeping no state.
 */
package uz.paycom.merchantcabinet.ui.users.role;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.BusinessRepository;

public final class UserAddPresenterFactory
{
	/**
	 * The repository is handed on unchecked, and each call constructs a fresh presenter.
	 */
	public static UserAddPresenter createUserAddPresenter(BusinessRepository businessRepository)
	{
		return new UserAddPresenter(businessRepository);
	}
}
