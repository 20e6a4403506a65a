/*
 * Both get() and the static createBusinessRepository() build a new BusinessRepository on every
 * call, so nothing is cached or shared.
 */
package uz.paycom.merchantcabinet.data.repository;

import javax.inject.Provider;

public final class BusinessRepositoryFactory implements Provider<BusinessRepository> {
  @Override
  public BusinessRepository get() {
    return createBusinessRepository();
  }

  public static BusinessRepository createBusinessRepository() {
    return new BusinessRepository();
  }
}
