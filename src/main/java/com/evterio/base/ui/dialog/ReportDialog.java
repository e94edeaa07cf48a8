// lists report reasons; picking one sends a report for the
// content set with setContentInfo through the IReport service and closes the dialog.
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.service.IService;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.utils.ToastUtils;

/**
 * These four values stay null until setContentInfo is called. report copies whatever they hold at
 * the moment a reason is clicked.
 */
public class ReportDialog extends Dialog {
    private String companyId;
    private String contentId;
    private String contentType;
    private String circleId;

    public ReportDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        setContentView(R.layout.base_bottom_menu_dialog);
        // Gravity BOTTOM plus full width and wrapped height make the menu sit as a sheet along the
        // bottom edge of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView title = findViewById(R.id.bottom_menu_title);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.base_report_title);
        LinearLayout list = findViewById(R.id.bottom_menu_list);
        String[] reasons = context.getResources().getStringArray(R.array.base_report_reasons);
        // One menu row is added per string in base_report_reasons, and each row's report type is
        // its 1-based position, so the first reason sends type "1" and the third sends "3".
        // Reordering the array changes the type codes that are sent.
        for (int i = 0; i < reasons.length; i++) {
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.base_menu_item, list, false);
            item.setText(reasons[i]);
            // Java lambdas and inner classes cannot capture the changing loop variable i, so these
            // final copies give each row's listener its own type and text.
            final int type = i + 1;
            final String desc = reasons[i];
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    report(String.valueOf(type), desc);
                }
            });
            list.addView(item);
        }
        findViewById(R.id.bottom_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Call this before the user picks a reason; otherwise the report goes out with null ids.
     */
    public void setContentInfo(String companyId, String contentId, String contentType, String circleId) {
        this.companyId = companyId;
        this.contentId = contentId;
        this.contentType = contentType;
        this.circleId = circleId;
    }

    /**
     * Builds a ReportInfo from the stored content fields plus the chosen row and hands it to the
     * IReport service found through IService, which needs the locator's instance already set. The
     * toast shows as soon as startReport returns, with no result awaited, and then the dialog
     * closes.
     */
    private void report(String type, String desc) {
        ReportInfo info = new ReportInfo();
        info.companyId = companyId;
        info.contentId = contentId;
        info.contentType = contentType;
        info.circleId = circleId;
        info.type = type;
        info.desc = desc;
        IService.getService(IReport.class).startReport(info);
        ToastUtils.show(getContext().getString(R.string.base_report_done));
        dismiss();
    }
}
