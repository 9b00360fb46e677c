/*
 * Opens the seller verification screen. It shows the application form when no verification info
 * was passed, or when its apply status is -1. For any other status it shows the result fragment.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.model.UserSellerAuthInfo;

public class ActivitySellerAuth extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_seller_auth);

        UserSellerAuthInfo sellerAuth = (UserSellerAuthInfo)getIntent().getSerializableExtra("sellerAuth");
        // A null extra counts as never applied, the same as status -1.
        if(sellerAuth == null || sellerAuth.getApplyStatus() == -1) {
            switchFragment(getBeingOpendFragment(Constants.FRAGMENT_IDS.SELLER_AUTH), R.id.activitySellerAuthContainer, false, false);
        }else {
            switchFragment(getBeingOpendFragment(Constants.FRAGMENT_IDS.SELLER_AUTH_RESULT), R.id.activitySellerAuthContainer, false, false);
        }

    }
}
