/*
 * Both get() and the static createTrustedRepository() build a new TrustedRepository on every call,
 * so no instance is cached or shared.
 */
package uz.paycom.merchantcabinet.data.repository;

import javax.inject.Provider;

public final class TrustedRepositoryFactory implements Provider<TrustedRepository> {
  @Override
  public TrustedRepository get() {
    return createTrustedRepository();
  }

  public static TrustedRepository createTrustedRepository() {
    return new TrustedRepository();
  }
}
