/*
 * Applies a goods list response to one goods page. On code 0 it replaces the list or appends to
 * it, decides whether more can load, and advances the page index; any other code flags an error
 * and leaves load-more on. Afterwards it sets the item decorations by list size, redraws, stops
 * the refresh spinner and clears isLoading.
 */
package com.privolin.pplive.fragment.product;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Goods;
import com.privolin.pplive.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

//商品列表
class GoodsListResponseHandler implements ApiManager.ResponseCallback {

    final CategoryList.GoodsPage controller;

    GoodsListResponseHandler(CategoryList.GoodsPage controller) {
        this.controller = controller;
    }

    @Override
    public void onNetworkResponse(int requestType, NetworkResult result) {
        int code = result.getCode();
        // On a first-page load of a normal page, this makes sure the add-row placeholder sits at
        // index 0 even if the request failed.
        if (controller.pageIndex == 1 && !controller.isOffShelf && controller.goodsList.getDatas().isEmpty()) {
            controller.goodsList.getDatas().add(0, new Goods());
        }
        if (code == 0) {
            List<Goods> goodsList = (List<Goods>) result.getObjectList(Goods.class);
            LogUtils.i(controller.categoryList.simpleClassName, "获取商品列表结果： " + goodsList);
            if (goodsList == null) {
                goodsList = new ArrayList<>();
            }
            if (controller.pageIndex == 1) {
                controller.goodsList.getDatas().clear();
                if (!controller.isOffShelf) {
                    controller.goodsList.getDatas().add(0, new Goods());
                }
            }
            // A full page has 20 goods: exactly 20 keeps load-more on and moves pageIndex on, for
            // example from 2 to 3; fewer, including 0, ends paging.
            if (goodsList.size() < 20) {
                controller.goodsList.setCanLoadMore(false);
            } else {
                controller.goodsList.setCanLoadMore(true);
                controller.pageIndex++;
            }
            controller.goodsList.getDatas().addAll(goodsList);
        } else {
            LogUtils.i(controller.categoryList.simpleClassName, "获取商品列表失败... ");
            controller.goodsList.setCanLoadMore(true);
            controller.goodsList.setError();
        }
        // Decorations are added only when the list holds more than one entry, so a list holding
        // just the placeholder gets none.
        if (controller.goodsList.getDatas().size() > 1) {
            controller.goodsList.addItemDecoration();
        } else {
            controller.goodsList.removeItemDecoration();
        }
        controller.goodsList.notifyDataSetChanged();
        controller.goodsList.setRefreshing(false);
        controller.isLoading = false;
    }
}
