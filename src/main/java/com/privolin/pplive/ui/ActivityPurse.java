/*
 * Shows the user's bank card screen. It requests the bank list once on create, shows a loading
 * view until the reply arrives, and then fills the container. If no card came back it shows the
 * add-card fragment; otherwise it shows the first card. The HTTP client is released in onDestroy.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;

import com.privolin.pplive.R;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.fragment.me.FragmentAddCardIndex;
import com.privolin.pplive.model.CreditCard;
import com.privolin.pplive.model.response.ResObj;

import java.util.List;

public class ActivityPurse extends ActivityBase {

    private VolleyHttpApi httpApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_purse);

        httpApi = new VolleyHttpApi(this);
        setToolbarMiddleTitle(R.string.bank_card);
        showLoadingView(true);
        // The request path doubles as the tag that onRequestSuccess matches; appending 1 gives
        // "v1.0/wallet/getBankList/1".
        httpApi.GET(3, true, "v1.0/wallet/getBankList/" + 1);
    }

    @Override
    public void onRequestSuccess(String tag, ResObj data, boolean isFirst) {
        super.onRequestSuccess(tag, data, isFirst);
        // Only a reply with this tag and no error code hides the loading view. Any other reply
        // leaves the screen as it is.
        if("v1.0/wallet/getBankList/1".equals(tag) && VolleyHttpApi.NO_ERROR == data.getCode()) {
            showLoadingView(false);
            Object dataObj = data.getData();
            List<CreditCard> cards = null;
            CreditCard card = null;
            // Data that is not a List leaves cards as null, which leads to the add-card fragment.
            if(dataObj instanceof List) {
                cards = (List)dataObj;
            }

            if(cards != null && !cards.isEmpty()) {
                // Only the first card in the list is shown.
                card = cards.get(0);
            }

            if(card == null) {
                replaceFragment(new FragmentAddCardIndex(), R.id.activityPurseContainer, false, false);
            }else {
                replaceFragment(FragmentCreditCardShow.newInstance(card), R.id.activityPurseContainer, false, false);
            }
        }
    }

    @Override
    public void onRequestError(String tag, int code, String error) {
        super.onRequestError(tag, code, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is finished and cleared once, so a second call to onDestroy does nothing.
        if(httpApi != null) {
            httpApi.finish();
            httpApi = null;
        }
    }
}
