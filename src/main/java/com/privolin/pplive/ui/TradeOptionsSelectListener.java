/*
 * Applies a two-level trade pick on the choose-trade fragment: it shows the major and minor names,
 * records the minor category's discount limit, and saves the category id to preferences.
 */
package com.privolin.pplive.ui;

import com.bigkoo.pickerview.OptionsPickerView;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.LogUtils;

class TradeOptionsSelectListener implements OptionsPickerView.OnOptionsSelectListener{

    final FragmentChooseTrade trade;

    TradeOptionsSelectListener(FragmentChooseTrade trade) {
        this.trade = trade;
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3) {
        String trade1 = trade.tradeNames.get(option1);
        // option1 picks the major trade and option2 a category within it, so tradeNames,
        // tradeCategoryNames and tradeList must share the same order; option3 is ignored.
        String trade2 = trade.tradeCategoryNames.get(option1).get(option2);

        // 交易比率
        trade.discountLimit = trade.tradeList.get(option1).getCategoryList().get(option2).getScale();
        //. 交易大小类id
        long dmId = trade.tradeList.get(option1).getCategoryList().get(option2).getDmId();
        // The label format is major-minor; for example, A and B show as A-B.
        trade.tradeView.setText(trade1 +"-"+trade2);
        // Only the category id is saved, and the second argument is an empty string.
        AppPreferences.saveTradeSelectInfo(dmId, "");
        LogUtils.i(trade.simpleClassName, "dmId:"+dmId);
    }
}
