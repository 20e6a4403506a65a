package uz.paycom.merchantcabinet.ui.users.userdetail.cashbox;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.BusinessRepository;

public final class CashboxFactory
{
	/**
	 * Each call builds a separate UserCashBoxPresenter over the supplied business repository.
	 */
	public static UserCashBoxPresenter createCashboxPresenter(BusinessRepository businessRepository)
	{
		return new UserCashBoxPresenter(businessRepository);
	}
}
