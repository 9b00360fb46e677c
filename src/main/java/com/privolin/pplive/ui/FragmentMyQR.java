/*
 * Shows the logged-in user's profile card together with a QR code for a registration link that
 * carries the user's dmId. Views are looked up once in onActivityCreated. Every onResume sets the
 * toolbar and refills the views from currentLoginUser, so changes to the profile appear when the
 * screen comes back. Users of type 1 get sex and verification tags plus an address; other users
 * get a region and their first industry category and tag. The share menu starts ShareManager with
 * the user's id, and this fragment receives its success and failure callbacks, which both close
 * the loading dialog.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.api.ServerConfig;
import com.privolin.pplive.model.CatergoryTag;
import com.privolin.pplive.model.IndustryCatergory;
import com.privolin.pplive.model.User;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.QRCodeUtils;
import com.privolin.pplive.util.ShareManager;
import com.privolin.pplive.util.StringUtils;

import java.util.List;

/**
 * 我的二维码
 */
public class FragmentMyQR extends FragmentBase implements ShareManager.ShareListener {

    /**
     * Views are found once in onActivityCreated and refilled on every onResume.
     */
    private ImageView headImageView;

    private TextView nicknameView;
    private View maleTagView;
    private View femaleTagView;
    private View personaAuthTagView;

    private TextView regionNameView;
    private ImageView qrCodeView;
    /**
     * Exactly one of personTagsView and sellerTagsView is made visible, chosen by user type.
     */
    private View personTagsView;
    private View sellerTagsView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_qr, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onResume relies on these lookups, which the fragment lifecycle runs before it.
        headImageView = (ImageView) rootView.findViewById(R.id.headImageView);

        personTagsView = rootView.findViewById(R.id.personTagsView);
        sellerTagsView = rootView.findViewById(R.id.sellerTagsView);

        nicknameView = (TextView) rootView.findViewById(R.id.nicknameView);
        maleTagView = rootView.findViewById(R.id.maleTagView);
        femaleTagView = rootView.findViewById(R.id.femaleTagView);

        regionNameView = (TextView) rootView.findViewById(R.id.regionNameView);
        personaAuthTagView= rootView.findViewById(R.id.personaAuthTagView);
        qrCodeView = (ImageView) rootView.findViewById(R.id.QRCodeView);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The toolbar fields change only while the fragment is visible and has a config, but
        // setToolbar is called either way.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.navigationVisible = true;
            toolbarConfig.menuEnabled = true;
            toolbarConfig.menuResId = R.menu.menu_fragment_person_account_detail;
            toolbarConfig.title = "我的二维码";
        }
        setToolbar();


        // There is no null check, so a logged-in user with a User object must exist when the
        // fragment resumes.
        User user = currentLoginUser.getUser();

        LogUtils.d(simpleClassName, "user:" + user);
        // When the head image URL is empty, the view keeps whatever image it already showed.
        if (!StringUtils.isEmpty(user.getHeadimg())) {
            ImageLoader.getInstance().displayImage(user.getHeadimg(), headImageView, ImageOptions.getRoundCornerImageOptions(10));
        }
        nicknameView.setText(user.getNickname());

        // userType 1 gets the personal tags; every other value gets the seller tags.
        if (user.getUserType() == 1) {
            personTagsView.setVisibility(View.VISIBLE);
            sellerTagsView.setVisibility(View.GONE);
            // Sex 0 shows the female tag, and any other value shows the male tag.
            if (user.getSex() == 0)
            {
                maleTagView.setVisibility(View.GONE);
                femaleTagView.setVisibility(View.VISIBLE);
            }
            else
            {
                maleTagView.setVisibility(View.VISIBLE);
                femaleTagView.setVisibility(View.GONE);
            }

            // The verification tag is shown only when authen equals 1.
            if (user.getAuthen() == 1) {
                personaAuthTagView.setVisibility(View.VISIBLE);
            } else {
                personaAuthTagView.setVisibility(View.GONE);
            }


            // The same view shows the address for personal users and the region for sellers.
            regionNameView.setText(user.getAddress());

        } else {
            // This branch handles seller users.
            regionNameView.setText(user.getRegion());

            personTagsView.setVisibility(View.GONE);
            sellerTagsView.setVisibility(View.VISIBLE);
            List<IndustryCatergory> categorys = user.getCategorys();
            // Only the first category is used; a null list, an empty list or a null first entry
            // hides both seller tags.
            if (categorys != null && categorys.size() > 0 && categorys.get(0) != null) {
                IndustryCatergory catergory = categorys.get(0);
                String industry = catergory.getName(); // 一级分类
                List<CatergoryTag> categoryList = catergory.getCategoryList();  //二级分类


                // An empty industry name hides the tag, but its text is still set just below.
                if (StringUtils.isEmpty(industry)) {
                    sellerTagsView.findViewById(R.id.sellerIndustryTagView).setVisibility(View.GONE);
                } else {
                    sellerTagsView.findViewById(R.id.sellerIndustryTagView).setVisibility(View.VISIBLE);
                }
                ((TextView) sellerTagsView.findViewById(R.id.sellerIndustryTagView)).setText(industry);

                // Only the first second-level tag is shown; when its name is empty the view is
                // hidden and its old text is left in place.
                if (categoryList != null && categoryList.size() > 0 && categoryList.get(0) != null) {
                    CatergoryTag catergoryTag = categoryList.get(0); // 二级分类 （商家标签）

                    if (StringUtils.isEmpty(catergoryTag.getName())) {
                        sellerTagsView.findViewById(R.id.sellerTagView).setVisibility(View.GONE);
                    } else {
                        sellerTagsView.findViewById(R.id.sellerTagView).setVisibility(View.VISIBLE);
                        ((TextView) sellerTagsView.findViewById(R.id.sellerTagView)).setText(catergoryTag.getName());
                        LogUtils.println("所在行业为： " + industry + "  ;  商家标签为： " + catergoryTag.getName());
                    }
                } else {
                    sellerTagsView.findViewById(R.id.sellerTagView).setVisibility(View.GONE);
                }
            } else {
                sellerTagsView.findViewById(R.id.sellerIndustryTagView).setVisibility(View.GONE);
                sellerTagsView.findViewById(R.id.sellerTagView).setVisibility(View.GONE);
            }


        }

        // The QR content is the current server domain plus a fixed path plus dmId; for example,
        // dmId 42 gives the domain followed by "/share/Registered.html?tucode=42".
        String domain = ServerConfig.sharedInstance().currServDomainName();
        String url = domain + "/share/Registered.html?tucode=" + user.getDmId();
        QRCodeUtils.generateQRCodeImage(url+"", qrCodeView, 180);

    }

    /**
     * With no cached user, it returns true without calling the base class; otherwise it shows the
     * loading dialog, starts sharing with the id as a string and this fragment as the listener,
     * then returns the base result.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
            case R.id.shareMenu:
                if (getCachedLoginUser() == null || getCachedLoginUser().getUser() == null) {
                    return true;
                }
                showDefaultLoading();
                ShareManager.getInstance().startShare(String.valueOf(getCachedLoginUser().getUser().getDmId()), 0, this);
                break;
        }
        return super.onMenuItemClick(item);
    }

    /**
     * The base class handles the click first; navigation then removes this fragment without an
     * animation.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toolbarNavigation:
                removeFragmentWithNoAnim(this);
                break;
        }
    }

    /**
     * Back always removes this fragment without an animation and reports the event as consumed.
     */
    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        removeFragmentWithNoAnim(this);
        return true;
    }

    /**
     * On success it closes the loading dialog and makes the first toolbar menu item visible again,
     * if the host is still attached.
     */
    @Override
    public void onShareSuccessListener() {
        dismissLoadingDialog();
        if (hostActivity != null) {
            hostActivity.toolbar.getMenu().getItem(0).setVisible(true);
        }
    }

    /**
     * On failure it only closes the loading dialog.
     */
    @Override
    public void onShareFailListener() {
        dismissLoadingDialog();
    }
}
