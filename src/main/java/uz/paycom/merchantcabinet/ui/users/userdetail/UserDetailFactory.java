/*
 * Builds a UserDetailPresenter from a BusinessRepository and a UserRepository through one static
 * method.
 */
package uz.paycom.merchantcabinet.ui.users.userdetail;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.BusinessRepository;
import uz.paycom.merchantcabinet.data.repository.UserRepository;

public final class UserDetailFactory
{
	/**
	 * The business repository comes first here, the reverse of UsersFactory; each call makes a new
	 * presenter with both passed unchecked.
	 */
	public static UserDetailPresenter createUserDetailPresenter(BusinessRepository businessRepository, UserRepository userRepository)
	{
		return new UserDetailPresenter(businessRepository, userRepository);
	}
}
