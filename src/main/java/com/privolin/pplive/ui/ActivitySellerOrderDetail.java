/*
 * Shows one order in FragmentMyOrder, built from the "order" and "showType" intent extras. When
 * there is no intent or no order, the loading view is shown and no fragment is added.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.os.Bundle;

import com.privolin.pplive.R;
import com.privolin.pplive.model.Order;

public class ActivitySellerOrderDetail extends ActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_seller_order_detail);
        Intent intent = getIntent();
        if(intent == null) {
            showLoadingView(true);
        }else {
            // showType defaults to 1 when the extra is absent.
            int showType = intent.getIntExtra("showType", 1);

            Order order = (Order)intent.getSerializableExtra("order");
            if(order == null) {
                showLoadingView(true);
            }else {
                // The loading view is hidden only after the order fragment has been placed.
                replaceFragment(FragmentMyOrder.newInstance(showType, order), R.id.activitySellerOrderDetailContainer, false, true);
                showLoadingView(false);
            }
        }

    }
}
