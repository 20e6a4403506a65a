/*
 * Both get() and the static createReceiptsRepository() build a new ReceiptsRepository on every
 * call, so nothing is cached or shared.
 */
package uz.paycom.merchantcabinet.data.repository;

import javax.inject.Provider;

public final class ReceiptsRepositoryFactory implements Provider<ReceiptsRepository> {
  @Override
  public ReceiptsRepository get() {
    return createReceiptsRepository();
  }

  public static ReceiptsRepository createReceiptsRepository() {
    return new ReceiptsRepository();
  }
}
