/*
 * Adapts DeviceModule to a javax.inject.Provider of AesCrypter. Both get and the static
 * provideAesCrypter end in provideDeviceId, which builds a new crypter on every call, so nothing
 * is cached here.
 */
package uz.paycom.merchantcabinet.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.crypto.AesCrypter;

/**
 * Supplies an AesCrypter, which comes from DeviceModule.provideDeviceId.
 */
public final class AesCrypterProvider implements Provider<AesCrypter> {
  private final DeviceModule module;

  public AesCrypterProvider(DeviceModule module) {
    this.module = module;
  }

  @Override
  public AesCrypter get() {
    // Each call reads or creates the stored device id and returns a fresh crypter.
    return provideAesCrypter(module);
  }

  public static AesCrypterProvider create(DeviceModule module) {
    return new AesCrypterProvider(module);
  }

  /**
   * A null from the module throws NullPointerException.
   */
  public static AesCrypter provideAesCrypter(DeviceModule instance) {
    return Preconditions.checkNotNull(instance.provideDeviceId(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
