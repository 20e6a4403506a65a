/*
 * Both get() and the static createCommonRepository() build a new CommonRepository on every call,
 * so no instance is cached or shared.
 */
package uz.paycom.merchantcabinet.data.repository;

import javax.inject.Provider;

public final class CommonRepositoryFactory implements Provider<CommonRepository> {
  @Override
  public CommonRepository get() {
    return createCommonRepository();
  }

  public static CommonRepository createCommonRepository() {
    return new CommonRepository();
  }
}
