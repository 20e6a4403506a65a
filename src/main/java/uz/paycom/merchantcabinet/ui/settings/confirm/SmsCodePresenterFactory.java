/*
 * Builds an SmsCodePresenter around a supplied UserRepository through one static method and keeps
 * no state.
 */
package uz.paycom.merchantcabinet.ui.settings.confirm;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.UserRepository;

public final class SmsCodePresenterFactory
{
	/**
	 * Each call makes a new presenter; nothing is cached between calls.
	 */
	public static SmsCodePresenter createSmsCodePresenter(UserRepository userRepository)
	{
		return new SmsCodePresenter(userRepository);
	}
}
