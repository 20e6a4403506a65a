/*
 * Both get() and the static createReportsRepository() build a new ReportsRepository on every call,
 * so no instance is cached or shared.
 */
package uz.paycom.merchantcabinet.data.repository;

import javax.inject.Provider;

public final class ReportsRepositoryFactory implements Provider<ReportsRepository> {
  @Override
  public ReportsRepository get() {
    return createReportsRepository();
  }

  public static ReportsRepository createReportsRepository() {
    return new ReportsRepository();
  }
}
