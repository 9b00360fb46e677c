/*
 * Acts on the avatar action sheet, and the sheet is closed first. Position 0 opens the full-screen
 * image viewer with the current user's avatar; position 1 switches the account container to the
 * avatar update fragment. Other positions do nothing.
 */
package com.privolin.pplive.ui;

import android.content.Intent;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.wigdet.ListDialog;

// 点击头像切换图片
class SellerHeadImageClickListener implements ListDialog.ActionSheetListener {
    final FragmentSellerAccountInfo fragment;

    SellerHeadImageClickListener(FragmentSellerAccountInfo fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositionClick(int position) {
        fragment.headImageDialog.dismiss();
        switch (position) {
            case 0:
                Intent intent = new Intent(fragment.hostActivity, ActivityShowImages.class);
                // Only the current user's single headimg value is passed under the "imageUrls"
                // extra.
                intent.putExtra("imageUrls", FragmentBase.currentLoginUser.getUser().getHeadimg());
                fragment.hostActivity.startActivity(Constants.FRAGMENT_IDS.SHOW_IMAGES, intent);
                break;
            case 1:
                fragment.hostActivity.switchFragment(fragment.hostActivity.getBeingOpendFragment(Constants.FRAGMENT_IDS.UPDATE_HEAD_IMAGE), R.id.activityMyAccountContainer, true, false);
                break;
            default:
        }
    }
}
