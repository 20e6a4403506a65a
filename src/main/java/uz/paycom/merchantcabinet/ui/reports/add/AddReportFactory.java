/*
 * Builds a new ReportAddPresenter on each call from the reports and business repositories, passed
 * in that order; nothing is cached.
 */
package uz.paycom.merchantcabinet.ui.reports.add;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.BusinessRepository;
import uz.paycom.merchantcabinet.data.repository.ReportsRepository;

public final class AddReportFactory {
  public static ReportAddPresenter create(ReportsRepository repo, BusinessRepository businessRepo) {
    return new ReportAddPresenter(repo, businessRepo);
  }
}
