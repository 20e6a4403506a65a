package uz.paycom.merchantcabinet.di.module;

import io.paperdb.Paper;

import java.util.UUID;

import uz.paycom.merchantcabinet.crypto.AesCrypter;

/**
 * The crypter of the stored credentials, keyed by this installation's device id. The id is made
 * once and kept in a Paper book of its own, which the wipes of the default book (CommonRepository's
 * clear*) don't reach, so credentials encrypted on an earlier start still decrypt.
 */
public class DeviceModule {
  private static final String DEVICE_ID = "deviceId";
  private static final String DEVICE_BOOK = "device";

  public AesCrypter provideDeviceId() {
    String deviceId = Paper.book(DEVICE_BOOK).read(DEVICE_ID);
    if (deviceId == null) {
      deviceId = UUID.randomUUID().toString();
      Paper.book(DEVICE_BOOK).write(DEVICE_ID, deviceId);
    }
    return new AesCrypter(deviceId);
  }
}
