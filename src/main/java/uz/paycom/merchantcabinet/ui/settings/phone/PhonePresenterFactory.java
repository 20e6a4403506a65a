/*
 * Builds a PhonePresenter around a supplied UserRepository through one static method and holds no
 * state.
 */
package uz.paycom.merchantcabinet.ui.settings.phone;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.UserRepository;

public final class PhonePresenterFactory
{
	/**
	 * Each call creates a fresh presenter; nothing is cached or checked.
	 */
	public static PhonePresenter createPhonePresenter(UserRepository userRepository)
	{
		return new PhonePresenter(userRepository);
	}
}
