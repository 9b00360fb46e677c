/*
 * Binds the add-goods fragment's views for ButterKnife. bind looks up each required view by its
 * layout id in the given source and casts it into the matching field of the target. unbind sets
 * those same twelve fields back to null. Both methods must stay in step with each other and with
 * the @Bind annotations on the target, because a field bound here but never cleared keeps its view
 * alive after unbind.
 */
package com.privolin.pplive.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

public class FragmentAddGoods$$ViewBinder<T extends FragmentAddGoods> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent from the source, and
    // the quoted field text appears in that error message. castView then converts the found view
    // to the field's declared type.
    view = finder.findRequiredView(source, R.id.progressWheel, "field 'mProgressWheel'");
    target.mProgressWheel = finder.castView(view, R.id.progressWheel, "field 'mProgressWheel'");
    view = finder.findRequiredView(source, R.id.goodsNameView, "field 'nameEdit'");
    target.nameEdit = finder.castView(view, R.id.goodsNameView, "field 'nameEdit'");
    view = finder.findRequiredView(source, R.id.priceView, "field 'priceEdit'");
    target.priceEdit = finder.castView(view, R.id.priceView, "field 'priceEdit'");
    view = finder.findRequiredView(source, R.id.salesLimitView, "field 'numberEdit'");
    target.numberEdit = finder.castView(view, R.id.salesLimitView, "field 'numberEdit'");
    view = finder.findRequiredView(source, R.id.goodsPicView, "field 'imageProduct'");
    target.imageProduct = finder.castView(view, R.id.goodsPicView, "field 'imageProduct'");
    view = finder.findRequiredView(source, R.id.img_camera, "field 'imgCamera'");
    target.imgCamera = finder.castView(view, R.id.img_camera, "field 'imgCamera'");
    view = finder.findRequiredView(source, R.id.goodsCatergoryNameView, "field 'txtCategoryName'");
    target.txtCategoryName = finder.castView(view, R.id.goodsCatergoryNameView, "field 'txtCategoryName'");
    view = finder.findRequiredView(source, R.id.couponSupportView, "field 'supportRadioButton'");
    target.supportRadioButton = finder.castView(view, R.id.couponSupportView, "field 'supportRadioButton'");
    view = finder.findRequiredView(source, R.id.couponDissupportView, "field 'notSupportRadioButton'");
    target.notSupportRadioButton = finder.castView(view, R.id.couponDissupportView, "field 'notSupportRadioButton'");
    view = finder.findRequiredView(source, R.id.nextStepBtn, "field 'submitButton'");
    target.submitButton = finder.castView(view, R.id.nextStepBtn, "field 'submitButton'");
    view = finder.findRequiredView(source, R.id.photo_icon_text_container, "field 'prdPicLayout'");
    target.prdPicLayout = finder.castView(view, R.id.photo_icon_text_container, "field 'prdPicLayout'");
    view = finder.findRequiredView(source, R.id.goodsPicContainer, "field 'selectPicLayout'");
    target.selectPicLayout = finder.castView(view, R.id.goodsPicContainer, "field 'selectPicLayout'");
  }

  @Override public void unbind(T target) {
    // Clears fields in the same order bind filled them, so the target holds no reference to the
    // layout's views once they are gone.
    target.mProgressWheel = null;
    target.nameEdit = null;
    target.priceEdit = null;
    target.numberEdit = null;
    target.imageProduct = null;
    target.imgCamera = null;
    target.txtCategoryName = null;
    target.supportRadioButton = null;
    target.notSupportRadioButton = null;
    target.submitButton = null;
    target.prdPicLayout = null;
    target.selectPicLayout = null;
  }
}
