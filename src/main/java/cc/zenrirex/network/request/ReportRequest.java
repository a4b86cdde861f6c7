/*
 * Serializable report form with a target id, a report type, a report info id, free text and a list
 * of string URLs. Every String starts non-null, with sysReportInfoId defaulting to "0" and the
 * rest empty, and each setter throws on null.
 */
package cc.zenrirex.network.request;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ReportRequest implements Serializable {

    private String reportTargetId;

    private String reportType;

    private String sysReportInfoId;

    private String txt;

    private final List<String> url;

    public ReportRequest() {
        reportTargetId ="";
        reportType ="";
        sysReportInfoId = "0";
        txt = "";
        url = new ArrayList<>();
    }

    /**
     * The URL list is final and has no setter; callers add entries to the list returned here,
     * which is the object's own list.
     */
    public final List<String> getUrl() {
        return this.url;
    }

    public final void setReportTargetId(String targetId) {
        Intrinsics.checkNotNullParameter(targetId, "<set-?>");
        this.reportTargetId = targetId;
    }

    public final void setReportType(String type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.reportType = type;
    }

    public final void setSysReportInfoId(String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.sysReportInfoId = id;
    }

    public final void setTxt(String txt) {
        Intrinsics.checkNotNullParameter(txt, "<set-?>");
        this.txt = txt;
    }
}
