/*
 * Builds a PasswordChangePresenter around a supplied UserRepository through one static method,
 * keeping no state of its own.
 */
package uz.paycom.merchantcabinet.ui.settings.language;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.UserRepository;

public final class PasswordChangePresenterFactory
{
	/**
	 * The repository goes to the constructor unchecked, and each call returns a fresh presenter.
	 */
	public static PasswordChangePresenter createPasswordChangePresenter(UserRepository userRepository)
	{
		return new PasswordChangePresenter(userRepository);
	}
}
