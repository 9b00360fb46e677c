/*
 * Looks up each of the eight views that FragmentShopInfo marks with @Bind in the inflated layout
 * and stores it into the matching field, then clears those fields again in unbind. The fragment's
 * onCreateView reaches bind through ButterKnife.bind(this, view), so the fields can only be used
 * after that call. Each lookup pairs a layout id with a text naming the target field, which the
 * Finder uses when it reports a view that cannot be found or cast.
 */
package com.privolin.pplive.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

// Generated code from Butter Knife. Do not modify!
public class FragmentShopInfo$$ViewBinder<T extends FragmentShopInfo> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required, so a layout without any one of these ids stops the binding.
   * castView converts the found View to the type of the field it is assigned to.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headImageView, "field 'imgHeadPortrait'");
    target.imgHeadPortrait = finder.castView(view, R.id.headImageView, "field 'imgHeadPortrait'");
    view = finder.findRequiredView(source, R.id.nicknameView, "field 'txtNickname'");
    target.txtNickname = finder.castView(view, R.id.nicknameView, "field 'txtNickname'");
    view = finder.findRequiredView(source, R.id.accountView, "field 'txtPPNo'");
    target.txtPPNo = finder.castView(view, R.id.accountView, "field 'txtPPNo'");
    view = finder.findRequiredView(source, R.id.txt_expire_time, "field 'txtExpireTime'");
    target.txtExpireTime = finder.castView(view, R.id.txt_expire_time, "field 'txtExpireTime'");
    view = finder.findRequiredView(source, R.id.sellerServiceTagView, "field 'txtCategory'");
    target.txtCategory = finder.castView(view, R.id.sellerServiceTagView, "field 'txtCategory'");
    view = finder.findRequiredView(source, R.id.btn_renew, "field 'renewBtn'");
    target.renewBtn = finder.castView(view, R.id.btn_renew, "field 'renewBtn'");
    view = finder.findRequiredView(source, R.id.photoAlbumContainer, "field 'mDynamicLayout'");
    target.mDynamicLayout = finder.castView(view, R.id.photoAlbumContainer, "field 'mDynamicLayout'");
    view = finder.findRequiredView(source, R.id.meView, "field 'mTopLayout'");
    target.mTopLayout = finder.castView(view, R.id.meView, "field 'mTopLayout'");
  }

  /**
   * Drops all eight view references so the fragment no longer holds the old view tree.
   */
  @Override public void unbind(T target) {
    target.imgHeadPortrait = null;
    target.txtNickname = null;
    target.txtPPNo = null;
    target.txtExpireTime = null;
    target.txtCategory = null;
    target.renewBtn = null;
    target.mDynamicLayout = null;
    target.mTopLayout = null;
  }
}
