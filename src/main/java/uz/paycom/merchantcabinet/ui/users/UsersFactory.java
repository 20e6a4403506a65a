/*
 * Builds a UsersPresenter from a UserRepository and a BusinessRepository through one static
 * method, holding no state.
 */
package uz.paycom.merchantcabinet.ui.users;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.BusinessRepository;
import uz.paycom.merchantcabinet.data.repository.UserRepository;

public final class UsersFactory
{
	/**
	 * Both repositories go on unchecked in the same order; each call returns a new instance.
	 */
	public static UsersPresenter createUsersPresenter(UserRepository userRepository, BusinessRepository businessRepository)
	{
		return new UsersPresenter(userRepository, businessRepository);
	}
}
