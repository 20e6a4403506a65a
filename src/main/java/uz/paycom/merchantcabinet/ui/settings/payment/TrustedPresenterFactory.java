/*
 * Builds a TrustedPresenter around a supplied TrustedRepository through one static method, with no
 * shared state.
 */
package uz.paycom.merchantcabinet.ui.settings.payment;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.TrustedRepository;

public final class TrustedPresenterFactory
{
	/**
	 * Each call constructs a new presenter; the repository is handed on unchecked.
	 */
	public static TrustedPresenter createTrustedPresenter(TrustedRepository trustedRepository)
	{
		return new TrustedPresenter(trustedRepository);
	}
}
