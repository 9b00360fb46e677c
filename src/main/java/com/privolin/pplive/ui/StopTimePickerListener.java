package com.privolin.pplive.ui;

import com.bigkoo.pickerview.OptionsPickerView;
import com.privolin.pplive.R;

/**
 * 停止时间选择器的监听事件
 */
class StopTimePickerListener implements OptionsPickerView.OnOptionsSelectListener {

    /**
     * 主体对象{@code FragmentShopSetting}
     */
    final FragmentShopSetting fragment;

    /**
     * 构造函数
     */
    StopTimePickerListener(FragmentShopSetting fragment) {
        this.fragment = fragment;
    }

    /**
     * 监听事件
     */
    @Override
    public void onOptionsSelect(int options1, int options2, int options3) {
        // options2 indexes the sublist that options1 selects, so dayList and dayListGroups must
        // stay in matching order.
        String startTime = fragment.dayList.get(options1);
        String endTime = fragment.dayListGroups.get(options1).get(options2);
        // Both times get a literal "20" put in front of them, joined by the localized "to" string.
        fragment.txtStopTime.setText("20" + startTime + " " + fragment.getString(R.string.to) + " 20" + endTime);
    }
}
