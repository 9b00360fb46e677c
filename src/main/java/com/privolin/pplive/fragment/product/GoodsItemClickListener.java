/*
 * Click handler for one row of the goods list adapter: the row whose base view type is -1 opens an
 * empty add-goods screen, and any other row opens the detail screen with the category list, the
 * current category and the goods at this position.
 */
package com.privolin.pplive.fragment.product;

import android.view.View;

import com.privolin.pplive.R;
import com.privolin.pplive.ui.FragmentAddGoods;
import com.privolin.pplive.ui.FragmentShowGoods;

//商品列表，启动商品编辑界面
class GoodsItemClickListener implements View.OnClickListener {
    final GoodsListAdapter adapter;
    final int position;

    GoodsItemClickListener(GoodsListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The position was captured at bind time and indexes the goods data directly, which keeps
        // a placeholder at index 0 on normal pages.
        if (adapter.getBaseItemViewType(position) == -1) {
            FragmentAddGoods fragment = new FragmentAddGoods();
            adapter.controller.categoryList.addFragmentNext(R.id.container, fragment);
        } else {
            FragmentShowGoods fragmentShowGoods = FragmentShowGoods.newInstance(adapter.controller.categoryList.categoryAdapter.getmCatergoryList(), adapter.controller.categoryList.categoryAdapter.getCurrentCategory(), adapter.controller.goodsList.getDatas().get(position));
            adapter.controller.categoryList.addFragmentNext(R.id.container, fragmentShowGoods);
        }
    }
}
