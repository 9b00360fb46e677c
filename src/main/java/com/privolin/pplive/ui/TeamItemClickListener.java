/*
 * Click handler for a team list row. For a user whose steps value is 2, it stores the user id in
 * the matching detail fragment's static field and opens that screen in ActivityContacts. Otherwise
 * it shows a data-incomplete notice.
 */
package com.privolin.pplive.ui;

import android.view.View;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.model.User;
import com.privolin.pplive.util.LogUtils;

/**
 * 团队列表每条item的点击事件
 */
class TeamItemClickListener implements View.OnClickListener {

    /**
     * 主体对象{@code FragmentTeamList}
     */
    final FragmentTeamList fragment;
    /**
     * 用户类型（1:个人用户，2:商家）
     */
    final int type;
    /**
     * 当前点击的用户
     */
    final User user;

    /**
     * 构造函数
     */
    TeamItemClickListener(FragmentTeamList fragment, int type, User user) {
        this.fragment = fragment;
        this.type = type;
        this.user = user;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Type 1 opens the person detail and type 2 the seller detail. If the check in case 1
        // fails, control falls into case 2, which repeats the same check, and then into default.
        // For example, type 1 with steps 1 ends with the notice.
        switch (type) {
            case 1:
                if (null != fragment.hostActivity && 2 == user.getSteps()) {
                    // The user id travels through this static field, not through the startActivity
                    // call.
                    FragmentPersonAccountDetail.userId = user.getDmId();
                    LogUtils.i(fragment.simpleClassName, "商家用户:" + user.getSteps());
                    fragment.hostActivity.startActivity(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, ActivityContacts.class);
                    break;
                }
            case 2:
                if (null != fragment.hostActivity && 2 == user.getSteps()) {
                    FragmentSellerAccountDetail.userId = user.getDmId();
                    LogUtils.i(fragment.simpleClassName, "商家用户:" + user.getDmId());
                    fragment.hostActivity.startActivity(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL, ActivityContacts.class);
                    break;
                }
            default:
                fragment.showConfirmDialog(fragment.getString(R.string.tip_data_incomplete), fragment.getString(R.string.i_know), null);
                break;
        }
    }
}
