/*
 * Builds a StartPresenter around a supplied UserRepository through one static method.
 */
package uz.paycom.merchantcabinet.ui.start;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.UserRepository;

public final class StartFactory
{
	/**
	 * Every call returns a new presenter; the repository passes through unchecked.
	 */
	public static StartPresenter createStartPresenter(UserRepository userRepository)
	{
		return new StartPresenter(userRepository);
	}
}
