// one content report; REPORT_ACTIONS is the content type of dynamics.
package com.evterio.base.service.report;

public class ReportInfo {
    public static final String REPORT_ACTIONS = "actions";

    public String companyId;
    public String contentId;
    public String contentType;
    public String circleId;
    public String desc;
    public String type;
}
