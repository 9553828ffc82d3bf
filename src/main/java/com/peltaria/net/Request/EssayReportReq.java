/*
 * Report request under ID_REPORT_ESSAY carrying the essay id together with a ReportInfo object
 * held by reference.
 */
package com.peltaria.net.Request;

import android.content.Context;

import com.peltaria.colourfulshare.model.ReportInfo;

public class EssayReportReq extends BaseReq {
    private long essayId;
    private ReportInfo reportInfo;
    public EssayReportReq(Context context, long essayId, ReportInfo reportInfo) {
        super(context, ReqConstants.ID_REPORT_ESSAY);
        this.essayId = essayId;
        this.reportInfo = reportInfo;
    }

}
