/*
 * Shows the seller's own store summary and sends taps on it to other screens. onActivityCreated
 * wires the click listeners, creates the VolleyHttpApi presenter and requests getMyStoreInfo.
 * onResume requests it again whenever a user is logged in. The reply arrives in onRequestSuccess,
 * which keeps the StoreIntro in storeIntro and fills the views through showStoreInfo. onClick
 * needs storeIntro for the head image viewer and creates the pay-fee fragment on demand, and
 * onDetach releases the presenter.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.model.IndustryCatergory;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.model.response.StoreIntro;
import com.privolin.pplive.ui.dynamic.ActivityDynamic;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.TimeDialogs;

import java.util.List;

public class FragmentShopInfo extends FragmentBase{
    
    @Bind(R.id.headImageView)
    ImageView imgHeadPortrait;
    @Bind(R.id.nicknameView)
    TextView txtNickname;
    @Bind(R.id.accountView)
    TextView txtPPNo;
    @Bind(R.id.txt_expire_time)
    TextView txtExpireTime;
    @Bind(R.id.sellerServiceTagView)
    TextView txtCategory;
    @Bind(R.id.btn_renew)
    Button renewBtn;
    @Bind(R.id.photoAlbumContainer)
    RelativeLayout mDynamicLayout;
    @Bind(R.id.meView)
    RelativeLayout mTopLayout;
    /**
     * Stays null until the first successful getMyStoreInfo reply, so a tap on the head image does
     * nothing before then.
     */
    private StoreIntro storeIntro;
    private VolleyHttpApi presenter;

    /**
     * Created on the first renew tap and reused afterwards, so only one pay-fee fragment is ever
     * added.
     */
    private FragmentPayFee payFeeFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.fragment_shop_info,container,false);
        // Fills the @Bind fields through the generated binder; onActivityCreated dereferences
        // them, so this must run first.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imgHeadPortrait.setOnClickListener(this);
        mTopLayout.setOnClickListener(this);
        mDynamicLayout.setOnClickListener(this);
        renewBtn.setOnClickListener(this);
        presenter = new VolleyHttpApi(this);
        hostActivity.showLoadingView(true);
        loadStoreInfo();
    }

    private void loadStoreInfo(){
        // onRequestSuccess recognises the reply by this same path string, so the two must match
        // exactly.
        presenter.GET("v1.0/store/getMyStoreInfo",true);
    }

    private void showStoreInfo(StoreIntro store){
        // Appends a fixed suffix to the head image URL and loads the image with the rounded-corner
        // options built from 10.
        ImageLoader.getInstance().displayImage(store.getHeadimg() + "@150h_150w_0e", imgHeadPortrait, ImageOptions.getRoundCornerImageOptions(10));
        txtNickname.setText(store.getNickname());
        List<IndustryCatergory> cates = store.getCategorys();
        // Only the first category is shown. A null or empty list leaves the view's existing text
        // as it is.
        if (cates != null && !cates.isEmpty()) {
            txtCategory.setText(cates.get(0).getName());
        }
        // The string resource holds a "#ppno" marker, which is replaced by the account turned into
        // text.
        txtPPNo.setText(getString(R.string.place_holder_ppsh_no).replace("#ppno",store.getAccount()+""));
        // One day is 24 × 3600 × 1000 = 86,400,000 ms, so 3 remaining days put the expiry
        // 259,200,000 ms after now. The 24L literal makes the product long-valued.
        long expireTime = System.currentTimeMillis() + store.getSellerStoreRemainingDays() * 24L * 3600 * 1000;
        // The expiry day (today plus the remaining days) is rendered as a yyyy-MM-dd date by TimeDialogs.
        String des = TimeDialogs.getFormatTime(expireTime,"yyyy-MM-dd");
        txtExpireTime.setText(des);
    }

    @Override
    public void onResume() {
        super.onResume();
        currentLoginUser = getLoginUser();
        if(currentLoginUser == null || currentLoginUser.getUser() == null)
            return ;
        LogUtils.i(simpleClassName,"onResume..." + isHidden());
        // Toolbar changes apply only while this fragment is visible and a toolbar config exists.
        // The store reload below runs either way.
        if(!isHidden() && toolbarConfig != null){
            toolbarConfig.navigationVisible = true;
            toolbarConfig.middleTitleVisible = true;
            toolbarConfig.title = getString(R.string.shop_info);
            toolbarConfig.menuEnabled = false;
            setToolbar();
        }
        loadStoreInfo();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.meView:
                hostActivity.startActivity(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_INFO,ActivityMyAccount.class);
                break;
            case R.id.photoAlbumContainer:
                Intent dynamic = new Intent(hostActivity, ActivityDynamic.class);
                startActivity(dynamic);
                break;
            case R.id.headImageView:
                if(storeIntro == null)
                    break;
                Intent intent = new Intent(getContext(), ActivityShowImages.class);
                intent.putExtra("imageUrls", storeIntro.getHeadimg());
                hostActivity.startActivity(Constants.FRAGMENT_IDS.SHOW_IMAGES,intent);
                break;
            case R.id.btn_renew:
                if (payFeeFragment == null) {
                    payFeeFragment = new FragmentPayFee();
                    // setFragmentNext links the new fragment before it is added to
                    // activityMyAccountContainer. Later taps only show the existing instance
                    // again.
                    setFragmentNext(payFeeFragment);
                    addFragment(R.id.activityMyAccountContainer, payFeeFragment);
                } else {
                    showFragment(payFeeFragment, false);
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(String request, ResObj obj, boolean hasNetWork) {
        super.onRequestSuccess(request, obj, hasNetWork);

        // Only a getMyStoreInfo reply whose code equals NO_ID is handled here; any other code
        // leaves the loading view as it is.
        if("v1.0/store/getMyStoreInfo".equals(request) && VolleyHttpApi.NO_ID == obj.getCode()){
            if(hostActivity != null)
                hostActivity.showLoadingView(false);
            // A payload that is not a StoreIntro still hides the loading view but leaves the
            // screen's previous content.
            if(obj.getData() instanceof StoreIntro) {
                storeIntro = (StoreIntro) obj.getData();
                showStoreInfo(storeIntro);
            }
        }
    }

    @Override
    public void onRequestError(String request, int errCode, String msg) {
        super.onRequestError(request, errCode, msg);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is cleared and dropped on detach; onActivityCreated creates a new one if
        // the fragment is set up again.
        if(presenter != null){
            presenter.clear();
            presenter = null;
        }
    }
}
