/*
 * Opens the shop screen with a loading view and an empty title. It reads from preferences whether
 * the logged-in user's store is marked open, then asks the server for shop info, tagging the
 * request with the class's simple name. A response with code 0 and request type 4 that carries a
 * StoreInfo with a nonempty validity time is saved in preferences under the user's id. Any other
 * result for that request type is serialized and sent to the crash reporter. onDestroy cancels
 * pending requests under the same tag.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;

import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.LoginUser;
import com.privolin.pplive.model.StoreInfo;
import com.privolin.pplive.thirdparty.crash.CrashReporter;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.JsonUtils;
import com.privolin.pplive.util.StringUtils;

public class ActivityShop extends ActivityBase {

    private boolean storeOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_shop);
        showLoadingView(true);

        setToolbarMiddleTitle("");

        LoginUser lu = getCachedLoginUser();
        if (lu != null && lu.getUser() != null) {
            // storeOpen stays false when there is no cached user or the user has no user object.
            storeOpen = AppPreferences.isStoreOpen(lu.getUser().getDmId());
            if (storeOpen) {
            } else {
            }
        }

        // The simple class name is the request tag, the same string onDestroy cancels with.
        ApiManager.getHttpUtils().getShopInfo(getClass().getSimpleName(), this);
    }

    @Override
    public void onNetworkResponse(int requestType, NetworkResult result) {
        super.onNetworkResponse(requestType, result);
        int code = result.getCode();
        // Nonzero codes get no handling here beyond what the base class does.
        if (code == 0) {
            switch (requestType) {
                case 4:
                    StoreInfo storeInfo = result.getObject(StoreInfo.class);
                    if (storeInfo != null && !StringUtils.isEmpty(storeInfo.getValidityTime())) {

                        LoginUser lu = getCachedLoginUser();
                        if (lu != null && lu.getUser() != null) {
                            // The store info is stored per user id, and only when a cached user is
                            // available at response time.
                            AppPreferences.saveMyStoreInfo(lu.getUser().getDmId(), storeInfo);
                        }

                        if (storeOpen) {
                        } else {
                        }

                    } else {
                        // The message says the shop info request succeeded but returned an empty
                        // result; the whole result is converted to JSON for the report.
                        CrashReporter.postCatchedException(ActivityShop.class, "onNetworkResponse", "请求商店店铺信息成功，但是返回的结果为空：" + JsonUtils.object2Json(result));
                    }

                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Requests tagged with this class name are cancelled before the base teardown runs.
        ApiManager.getHttpUtils().cancel(getClass().getSimpleName());
        super.onDestroy();
    }
}
