/*
 * Detail screen for one balance entry: the BalanceDetailBean passed under "balancebean" is read in
 * initView and mapped onto six text views. The trade type picks the label, colour and sign of the
 * amount, the status code picks the status text, and time, trade number and fee are copied across,
 * the fee with "元" appended.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrenia.official.kehuibao.Bean.BalanceDetailBean;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;

public class YuemingxiActivity extends AppCompatActivity {

    private TextView typeTv;//交易类型
    private TextView amtTv;//交易金额
    private TextView orderTv;//订单号
    private TextView feeTv;//手续费
    private TextView stateTv;//交易状态
    private TextView dateTv;//交易时间

    /**
     * Set once in initView from the launching Intent and read only there.
     */
    private BalanceDetailBean balanceDetailBean;//交易信息

    private LinearLayout backLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_yuemingxi);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());

        initView();
        initEventListener();

    }

    private void initView() {

        backLl = (LinearLayout) findViewById(R.id.ll_back_yuemingxi);

        typeTv = (TextView)findViewById(R.id.tv_yuemingxi_type);
        amtTv = (TextView)findViewById(R.id.tv_yuemingxi_amt);
        orderTv = (TextView)findViewById(R.id.tv_yuemingxi_ordernumber);
        feeTv = (TextView)findViewById(R.id.tv_yuemingxi_fee);
        stateTv = (TextView)findViewById(R.id.tv_yuemingxi_state);
        dateTv = (TextView)findViewById(R.id.tv_yuemingxi_date);

        Intent intent = getIntent();
        //交易记录中传过来的实例对象  解析到明细上
        balanceDetailBean = (BalanceDetailBean) intent.getSerializableExtra("balancebean");

        // The bean is used without a null check, so the Intent must carry "balancebean"; a trade
        // type other than "comm_in" or "settle" leaves type and amount as laid out.
        if (balanceDetailBean.getTradeType().equals("comm_in")){
            typeTv.setText("收入");
            amtTv.setTextColor(getResources().getColor(R.color.green_wechat1));

            // The amount passes through AmountUtil conversions and is shown in green with a plus
            // sign.
            String strtmp = AmountUtil.changeF2Y(this,AmountUtil.changeY2F(balanceDetailBean.getTradeMoney()));
            amtTv.setText("+" + AmountUtil.changeF2Y(this, strtmp));

        }else if(balanceDetailBean.getTradeType().equals("settle")){
            typeTv.setText("提现");
            // Withdrawals use home_red and a minus sign instead.
            amtTv.setTextColor(getResources().getColor(R.color.home_red));

            String strtmp = AmountUtil.changeF2Y(this,AmountUtil.changeY2F(balanceDetailBean.getTradeMoney()));
            amtTv.setText("-" + AmountUtil.changeF2Y(this, strtmp));

        }

        // Status codes "1" to "4" map to initialised, failed, succeeded and processing; any other
        // value leaves stateTv unchanged.
        if (balanceDetailBean.getTradeStatus().equals("1")){
            stateTv.setText("订单初始化");
        }else if (balanceDetailBean.getTradeStatus().equals("2")){
            stateTv.setText("失败");
        }else if (balanceDetailBean.getTradeStatus().equals("3")){
            stateTv.setText("成功");
        }else if (balanceDetailBean.getTradeStatus().equals("4")){
            stateTv.setText("处理中");
        }

        dateTv.setText(balanceDetailBean.getGenerateTime());
        orderTv.setText(balanceDetailBean.getTradeNum() );
        // The fee goes straight into the single-argument changeF2Y, without the changeY2F step the
        // amount takes.
        feeTv.setText(AmountUtil.changeF2Y(balanceDetailBean.getTradeService()) + "元");

    }

    private void initEventListener() {

        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

}
