/*
 * Builds a PersonalInfoPresenter around a supplied UserRepository through one static method,
 * keeping no state.
 */
package uz.paycom.merchantcabinet.ui.settings.personaldata;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.UserRepository;

public final class PersonalInfoPresenterFactory
{
	/**
	 * The repository is passed straight through, and every call yields a new presenter.
	 */
	public static PersonalInfoPresenter createPersonalInfoPresenter(UserRepository userRepository)
	{
		return new PersonalInfoPresenter(userRepository);
	}
}
