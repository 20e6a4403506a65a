package uz.paycom.merchantcabinet.ui.reports.filter;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.ReportsRepository;

public final class FilterReportFactory {
  public static ReportFilterPresenter create(ReportsRepository repo) {
    // Every call returns a new presenter; nothing is cached here.
    return new ReportFilterPresenter(repo);
  }
}
