/*
 * Click handler tied to one function code and one contact row, which opens the matching screen
 * through the adapter's hosting fragment. For "use_bot" it asks the fragment's getRecentStateStrs
 * for this contact's recent state and uses element 0: a non-empty value opens the robot request
 * detail screen with it as "app_id", otherwise the robot list opens. "welfare_sign" and unknown
 * codes do nothing.
 */
package com.ixrenia.official.kehuibao.discover;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixrenia.official.kehuibao.Bean.OnlineContactsBean;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.account.ui.BalanceActivity;
import com.ixrenia.official.kehuibao.group.ui.CreateGroupActivity;
import com.ixrenia.official.kehuibao.pindao.CreateChannelActivity;
import com.ixrenia.official.kehuibao.robot.RobotActivity;
import com.ixrenia.official.kehuibao.robot.RobotRequestDetailActivity;

class NewContactsFragmentFuncClickListener implements View.OnClickListener {

    /**
     * Must not be null, since a switch on a null String throws NullPointerException.
     */
    String funcCode;
    OnlineContactsBean onlineContactsBean;
    /**
     * Supplies the hosting fragment and the recent state list that "use_bot" looks up.
     */
    NewContactsFragment.OnlineContactsAdapter adapter;

    public NewContactsFragmentFuncClickListener(NewContactsFragment.OnlineContactsAdapter adapter, String funcCode, OnlineContactsBean onlineContactsBean) {
        this.adapter = adapter;
        this.funcCode = funcCode;
        this.onlineContactsBean =onlineContactsBean;
    }

    @Override
    public void onClick(View v) {
        CommLogger.d("最近动态点击 code" + funcCode);

        switch (funcCode) {
            case "create_group"://创建群组
                // The fragment must be attached when the row is clicked, because its context
                // supplies the package for the intent.
                Intent intent = new Intent(adapter.fragment.getContext(), CreateGroupActivity.class);
                intent.putExtra("type", "");
                adapter.fragment.startActivity(intent);
                break;
            case "create_channel"://创建频道
                Intent intent1 = new Intent(adapter.fragment.getContext(), CreateChannelActivity.class);
                adapter.fragment.startActivity(intent1);

                break;
            case "use_bot"://智能助手
                // The returned array must have at least one element; TextUtils.isEmpty treats both
                // null and "" as no app id.
                String[] recentStateStrs = adapter.fragment.getRecentStateStrs(onlineContactsBean.getContact_no(), adapter.recentStateBeans);
                if (!TextUtils.isEmpty(recentStateStrs[0])) {
                    String appId = recentStateStrs[0];
                    Intent intent2 = new Intent(adapter.fragment.getContext(), RobotRequestDetailActivity.class);
                    intent2.putExtra("app_id", appId);
                    adapter.fragment.startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(adapter.fragment.getContext(), RobotActivity.class);
                    adapter.fragment.startActivity(intent2);
                }
                break;
            case "recharge": //充值
                Intent intent3 = new Intent(adapter.fragment.getContext(), BalanceActivity.class);
                adapter.fragment.startActivity(intent3);
                break;
            // Recognised but deliberately does nothing, like the default branch.
            case "welfare_sign":
                break;
            default:

        }
    }

}
