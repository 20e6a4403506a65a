/*
 * Builds a new ReportPresenter from the given reports repository on every call; nothing is cached.
 */
package uz.paycom.merchantcabinet.ui.reports;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.ReportsRepository;

public final class ReportsFactory {
  public static ReportPresenter create(ReportsRepository reportRepo) {
    return new ReportPresenter(reportRepo);
  }
}
