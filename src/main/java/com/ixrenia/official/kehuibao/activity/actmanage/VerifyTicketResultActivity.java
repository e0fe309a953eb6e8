/*
 * Shows the result of a ticket check from the VerifyTicketBean passed as the Serializable extra
 * "verifydata". Status 1 reads "有效票" and 2 reads "重复验票"; any other status leaves the layout's
 * default text. A price of 0 reads "免费" and any other price is shown with "¥" through
 * AmountUtil.changeF2Y. The check-time row appears only when a check time is present. Both the
 * back area and the confirm text just finish the screen, and no network call is made.
 */
package com.ixrenia.official.kehuibao.activity.actmanage;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrenia.official.kehuibao.Bean.VerifyTicketBean;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;

public class VerifyTicketResultActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private LinearLayout timeLl;
    private TextView stateTv;
    private TextView titleTv;
    private TextView priceTv;
    private TextView nameTv;
    private TextView phoneTv;
    private TextView timeTv;
    private TextView sureTv;

    private VerifyTicketBean verifyTicketBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_verifyticketresult);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());

        initView();
        initEventListener();
    }

    private void initView(){
        backLl=findViewById(R.id.ll_back_verifyticketresult);

        timeLl=findViewById(R.id.ll_verifyticketresult_time);
        stateTv=findViewById(R.id.tv_verifyticketresult_state);
        titleTv=findViewById(R.id.tv_verifyticketresult_ticketname);
        priceTv=findViewById(R.id.tv_verifyticketresult_price);

        nameTv=findViewById(R.id.tv_verifyticketresult_name);
        phoneTv=findViewById(R.id.tv_verifyticketresult_phone);
        timeTv=findViewById(R.id.tv_verifyticketresult_time);

        sureTv=findViewById(R.id.tv_verifyticketresult_sure);

        // If the extra is missing this is null, the whole block below is skipped and every view
        // keeps its layout default.
        verifyTicketBean=(VerifyTicketBean) getIntent().getSerializableExtra("verifydata");

        if (verifyTicketBean!=null){
            if (verifyTicketBean.getStatus()==1){
                stateTv.setText("有效票");
            }else if (verifyTicketBean.getStatus()==2){
                stateTv.setText("重复验票");
            }

            titleTv.setText(verifyTicketBean.getTicket_title());
            // A price of 0 is labelled free instead of being formatted as "¥" with a zero amount.
            if (verifyTicketBean.getTicket_price()==0){
                priceTv.setText("免费");
            }else {
                priceTv.setText("¥"+AmountUtil.changeF2Y(verifyTicketBean.getTicket_price()+""));
            }

            // Appending "" turns the name and phone into strings for setText, whatever their
            // declared types.
            nameTv.setText(verifyTicketBean.getSign_name()+"");
            phoneTv.setText(verifyTicketBean.getSign_phone()+"");

            // The time row is hidden outright when check_time is null, so no empty label shows.
            if (verifyTicketBean.getCheck_time()!=null){
                timeLl.setVisibility(View.VISIBLE);
                timeTv.setText(verifyTicketBean.getCheck_time()+"");
            }else {
                timeLl.setVisibility(View.GONE);
            }
        }
    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
