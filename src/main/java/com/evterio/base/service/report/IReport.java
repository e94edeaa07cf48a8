// for the content report service interface .
package com.evterio.base.service.report;

public interface IReport {
    void startReport(ReportInfo info);
}
