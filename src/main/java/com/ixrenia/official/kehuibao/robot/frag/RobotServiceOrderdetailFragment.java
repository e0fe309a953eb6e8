/*
 * Shows the details of one robot service order, passed in the arguments as a Serializable under
 * orderBean. onCreateView finds the text views. When arguments exist, it fills those views through
 * initView and makes the order section report the order's merchant number to the host activity
 * through RobotServiceDetailCallback.
 */
package com.ixrenia.official.kehuibao.robot.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrenia.official.kehuibao.Bean.RobotServiceOrderBean;
import com.ixrenia.official.kehuibao.R;

public class RobotServiceOrderdetailFragment extends Fragment {
    private TextView bodyTv,titleTv,amtTv,stateTv,dateTv,ordernumberTv,merNumberTv;
    private LinearLayout orderLl;
    private RobotServiceOrderBean.RobotServiceOrder robotServiceOrder;
    private RobotServiceDetailCallback robotServiceDetailCallback;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_robotserviceorderdetail,null);
        bodyTv = (TextView) view.findViewById(R.id.tv_robotserviceorderdetail_body);
        titleTv = (TextView) view.findViewById(R.id.tv_robotserviceorderdetail_title);
        amtTv = (TextView) view.findViewById(R.id.tv_robotserviceorderdetail_amt);
        stateTv = (TextView) view.findViewById(R.id.tv_robotserviceorderdetail_state);
        dateTv = (TextView) view.findViewById(R.id.tv_robotserviceorderdetail_time);
        ordernumberTv = (TextView) view.findViewById(R.id.tv_robotserviceorderdetail_ordernumber);
        merNumberTv = (TextView) view.findViewById(R.id.tv_robotserviceorderdetail_merno);
        // The host activity must implement RobotServiceDetailCallback, or this cast throws.
        robotServiceDetailCallback = (RobotServiceDetailCallback) getActivity();
        orderLl = (LinearLayout) view.findViewById(R.id.ll_robotserviceorderdetail_order);
        Bundle bundle = getArguments();
        // Without arguments, no view is filled and the order section gets no click listener;
        // initView needs robotServiceOrder to be set first.
        if (bundle != null){
            robotServiceOrder = (RobotServiceOrderBean.RobotServiceOrder) bundle.getSerializable("orderBean");
            initView();
            orderLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the merchant number of the order shown, not any text from the views.
                    robotServiceDetailCallback.setTitle(robotServiceOrder.getMerchant_no());
                }
            });
        }
        initEventListener();
        return view;
    }

    /**
     * Copies each order field into its own text view, showing the trade status through its message
     * text.
     */
    private void initView() {
        bodyTv.setText(robotServiceOrder.getTrade_body());
        titleTv.setText(robotServiceOrder.getMerchant_title());
        amtTv.setText(robotServiceOrder.getTrade_amt());
        stateTv.setText(robotServiceOrder.getTrade_status_msg());
        dateTv.setText(robotServiceOrder.getUpdate_time());
        ordernumberTv.setText(robotServiceOrder.getTrade_order_no());
        merNumberTv.setText(robotServiceOrder.getMer_order_no());
    }

    private void initEventListener() {

    }
    /**
     * Implemented by the host activity, which receives the merchant number of the order shown.
     */
    public interface RobotServiceDetailCallback{
        void setTitle(String title);
    }
}
