/*
 * Builds an SmsPresenter from the user, secured and trusted repositories through one static
 * method, keeping no state of its own.
 */
package uz.paycom.merchantcabinet.ui.sms;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.SecuredRepository;
import uz.paycom.merchantcabinet.data.repository.TrustedRepository;
import uz.paycom.merchantcabinet.data.repository.UserRepository;

public final class SmsFactory
{
	/**
	 * Arguments reach the constructor in the order they arrive, so callers keep the user, secured,
	 * trusted ordering; each call yields a new presenter.
	 */
	public static SmsPresenter createSmsPresenter(UserRepository userRepository,
	                                              SecuredRepository securedRepository,
	                                              TrustedRepository trustedRepository)
	{
		return new SmsPresenter(userRepository, securedRepository, trustedRepository);
	}
}
