package uz.paycom.merchantcabinet.data.repository;

import javax.inject.Provider;

/**
 * Every get() builds a new BusinessRepository; nothing is cached here.
 */
public final class ConfigFactory implements Provider<BusinessRepository> {
  @Override
  public BusinessRepository get() {
    return newInstance();
  }

  public static BusinessRepository newInstance() {
    return new BusinessRepository();
  }
}
