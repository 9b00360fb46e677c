/*
 * Binds the fifteen annotated views of a FragmentMyGroup to its fields and clears them again. bind
 * looks up each id in the source through the Finder, casts the view to the field's declared type
 * and assigns it, and unbind sets every one of those fields back to null. FragmentMyGroup calls
 * ButterKnife.bind in onCreateView, which reaches this bind, so all the fields are set before
 * onActivityCreated uses them.
 */
package com.privolin.pplive.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

/**
 * Auto-generated  Butter Knife Helpers
 * */
public class FragmentMyGroup$$ViewBinder<T extends FragmentMyGroup> implements ButterKnife.ViewBinder<T>  {
	  /**
	   * Each field is bound in two steps. findRequiredView fails with an error naming the quoted
	   * field if the id is absent from the inflated layout. castView fails in the same way if the
	   * view is not of the field's type, so a layout change shows up as an error at bind time
	   * rather than a null field later.
	   */
	  @Override
	  public void bind(ButterKnife.Finder finder, final T target, Object source) {
	    View view;
	    // The single view variable is reused for every lookup; only the cast result is kept, in
	    // the target's field.
	    view = finder.findRequiredView(source, R.id.layout_add_invitor, "field 'addInvitorLayout'");
	    target.addInvitorLayout = (LinearLayout) finder.castView(view, R.id.layout_add_invitor, "field 'addInvitorLayout'");
	    view = finder.findRequiredView(source, R.id.layout_invitor_info, "field 'invitorInfoLayout'");
	    target.invitorInfoLayout = (LinearLayout) finder.castView(view, R.id.layout_invitor_info, "field 'invitorInfoLayout'");
	    view = finder.findRequiredView(source, R.id.layout_first_team, "field 'firstTeamLayout'");
	    target.firstTeamLayout = (RelativeLayout) finder.castView(view, R.id.layout_first_team, "field 'firstTeamLayout'");
	    view = finder.findRequiredView(source, R.id.layout_second_team, "field 'secondTeamLayout'");
	    target.secondTeamLayout = (RelativeLayout) finder.castView(view, R.id.layout_second_team, "field 'secondTeamLayout'");
	    view = finder.findRequiredView(source, R.id.layout_third_team, "field 'thirdTeamLayout'");
	    target.thirdTeamLayout = (RelativeLayout) finder.castView(view, R.id.layout_third_team, "field 'thirdTeamLayout'");
	    view = finder.findRequiredView(source, R.id.edit_invitor_code, "field 'invitorCodeEdit'");
	    target.invitorCodeEdit = (EditText) finder.castView(view, R.id.edit_invitor_code, "field 'invitorCodeEdit'");
	    view = finder.findRequiredView(source, R.id.tv_inviter_name, "field 'txtInvitorName'");
	    target.txtInvitorName = (TextView) finder.castView(view, R.id.tv_inviter_name, "field 'txtInvitorName'");
	    view = finder.findRequiredView(source, R.id.tv_inviter_sign, "field 'txtInvitorSign'");
	    target.txtInvitorSign = (TextView) finder.castView(view, R.id.tv_inviter_sign, "field 'txtInvitorSign'");
	    // txtServiceTag is looked up under sellerServiceTagView; the id and the field name differ
	    // here, so a change to that layout id must be matched in this lookup.
	    view = finder.findRequiredView(source, R.id.sellerServiceTagView, "field 'txtServiceTag'");
	    target.txtServiceTag = (TextView) finder.castView(view, R.id.sellerServiceTagView, "field 'txtServiceTag'");
	    view = finder.findRequiredView(source, R.id.tv_number_first_class, "field 'txtFirstTeamNumber'");
	    target.txtFirstTeamNumber = (TextView) finder.castView(view, R.id.tv_number_first_class, "field 'txtFirstTeamNumber'");
	    view = finder.findRequiredView(source, R.id.tv_number_second_class, "field 'txtSecondTeamNumber'");
	    target.txtSecondTeamNumber = (TextView) finder.castView(view, R.id.tv_number_second_class, "field 'txtSecondTeamNumber'");
	    view = finder.findRequiredView(source, R.id.tv_number_third_class, "field 'txtThirdTeamNumber'");
	    target.txtThirdTeamNumber = (TextView) finder.castView(view, R.id.tv_number_third_class, "field 'txtThirdTeamNumber'");
	    view = finder.findRequiredView(source, R.id.iv_inviter_headImg, "field 'imgInvitor'");
	    target.imgInvitor = (ImageView) finder.castView(view, R.id.iv_inviter_headImg, "field 'imgInvitor'");
	    view = finder.findRequiredView(source, R.id.iv_inviter_sex, "field 'imgInvitorGender'");
	    target.imgInvitorGender = (ImageView) finder.castView(view, R.id.iv_inviter_sex, "field 'imgInvitorGender'");
	    view = finder.findRequiredView(source, R.id.btn_add, "field 'addInvitorBtn'");
	    target.addInvitorBtn = (Button) finder.castView(view, R.id.btn_add, "field 'addInvitorBtn'");
	  }

	  /**
	   * Nulls the same fifteen fields that bind assigned, so the fragment no longer holds the
	   * views of its old layout; any of these fields read after this call is null.
	   */
	  @Override
	  public void unbind(T target) {
	    target.addInvitorLayout = null;
	    target.invitorInfoLayout = null;
	    target.firstTeamLayout = null;
	    target.secondTeamLayout = null;
	    target.thirdTeamLayout = null;
	    target.invitorCodeEdit = null;
	    target.txtInvitorName = null;
	    target.txtInvitorSign = null;
	    target.txtServiceTag = null;
	    target.txtFirstTeamNumber = null;
	    target.txtSecondTeamNumber = null;
	    target.txtThirdTeamNumber = null;
	    target.imgInvitor = null;
	    target.imgInvitorGender = null;
	    target.addInvitorBtn = null;
	  }
	}
