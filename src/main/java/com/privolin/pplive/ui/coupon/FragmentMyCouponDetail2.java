/*
 * Shows the name and explanation text of the coupon passed in the host activity's "coupon" intent
 * extra. onActivityCreated finds the two text views and then fills them. onResume resets the
 * toolbar title each time the fragment comes back. A network result with code 0 shows a success
 * toast and parses a Coupon. Any other code shows the matching entry from Constants.errorMessages.
 */
package com.privolin.pplive.ui.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.util.ToastManager;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentMyCouponDetail2 extends FragmentBase {
    private TextView titleView;
    private TextView instructionsView;
    /**
     * Null when the intent carries no "coupon" extra. Both text views then keep their layout text.
     */
    private Coupon coupon;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_coupon_detail2, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleView = (TextView) rootView.findViewById(R.id.tvCouponTitle);
        instructionsView = (TextView) rootView.findViewById(R.id.tvCouponInstructions);
        // getSerializableExtra returns null for a missing key, so the cast yields null.
        coupon = (Coupon) getActivity().getIntent().getSerializableExtra("coupon");
        if (coupon != null) {
            titleView.setText(coupon.getName());
            instructionsView.setText(coupon.getExplainTxt());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the title is restored when returning from another screen.
        hostActivity.setToolbarMiddleTitle(R.string.myCouponDetail);
    }

    @Override
    public boolean onBackPressed() {
        // Reports false to the caller on every back press.
        return false;
    }

    @Override
    public void onNetworkResponse(int id, NetworkResult result) {
        super.onNetworkResponse(id, result);
        int code = result.getCode();
        // Zero is the success code. Other codes index Constants.errorMessages.
        if(code == 0){
            ToastManager.getInstance().makeText(hostActivity, "获取详情成功", Toast.LENGTH_LONG);
            Coupon coupon = result.getObject(Coupon.class);
        }else {
            ToastManager.getInstance().makeText(hostActivity, Constants.errorMessages.get(code),
                    Toast.LENGTH_LONG);
        }
    }
}
