/*
 * Lets the user report an essay. The essay id comes from the launching Intent, the chosen radio
 * button is mapped to a numeric report type, and the typed text plus that type are sent through
 * VolleySingleton as an EssayReportReq. A loading indicator covers the request. A zero response
 * code closes the screen with a success toast, while a non-zero code or a network error leaves the
 * screen open with a failure toast.
 */
package com.peltaria.colourfulshare.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.ReportInfo;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.EssayReportReq;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.BaseResp;
import com.peltaria.net.VolleySingleton;

public class EssayReportActivity extends BaseActivity{

    @InjectView(R.id.editText)
    protected EditText editText;

    @InjectView(R.id.radioGroup)
    protected RadioGroup radioGroup;

    @InjectView(R.id.btnReport)
    protected Button btnReport;

    private long essayId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essay_report);
        setTitle(R.string.report);
        ButterKnife.inject(this);
        // Falls back to 0 when the Intent carries no essayId extra.
        essayId = getIntent().getLongExtra("essayId", 0);
    }

    @OnClick(R.id.btnReport)
    public void onClickReport(View v) {
        ReportInfo reportInfo = new ReportInfo();
        int id = radioGroup.getCheckedRadioButtonId();
        // Each radio id maps to a type code, and the last button, radio4, maps to 0 rather than 5;
        // for example, picking radio2 sends type 3.
        switch (id) {
            case R.id.radio0:
                reportInfo.reportType = 1;
                break;
            case R.id.radio1:
                reportInfo.reportType = 2;
                break;
            case R.id.radio2:
                reportInfo.reportType = 3;
                break;

            case R.id.radio3:
                reportInfo.reportType = 4;
                break;

            case R.id.radio4:
                reportInfo.reportType = 0;
                break;

            default:
                break;
        }
        reportInfo.reportContent = editText.getText().toString();

        showLoading(R.string.waiting);
        EssayReportReq request = new EssayReportReq(mContext,essayId,reportInfo);
        // Responses are parsed into BaseResp, and only getCode is inspected.
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext,request),BaseResp.class,new INetCallBack<BaseResp>() {
            @Override
            public void onResponseInThread(BaseResp response) {

            }

            @Override
            public void onResponse(BaseResp response) {
                dismissLoading();
                // Code 0 is the only value treated as success; any other code reuses the network
                // failure message.
                if(response.getCode() == 0) {
                    finish();
                    Toast.makeText(mContext,R.string.report_success,Toast.LENGTH_SHORT).show();
                }else
                    Toast.makeText(mContext,R.string.network_failed,Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(Exception ex) {
                dismissLoading();
                Toast.makeText(mContext,R.string.network_failed,Toast.LENGTH_SHORT).show();
            }
        },getClass().getName());
    }

}
