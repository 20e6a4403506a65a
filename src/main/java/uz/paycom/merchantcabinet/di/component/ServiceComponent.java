/*
 * Declares the one injection point for InstanceIdService, a service rather than a fragment.
 */
package uz.paycom.merchantcabinet.di.component;

import uz.paycom.merchantcabinet.services.InstanceIdService;

public interface ServiceComponent {
  void injectInstanceIdService(InstanceIdService instance);
}
