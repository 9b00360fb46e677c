/*
 * Handles a click in the industry category list; the chosen tag replaces the fragment's selection
 * as a one-element list. In save-only mode it shows a loading dialog and sends the tag id to the
 * server with request code 110, and the fragment itself receives the reply. Otherwise it returns
 * the selection to the calling activity with RESULT_OK and finishes that activity.
 */
package com.privolin.pplive.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.model.CatergoryTag;

import java.util.ArrayList;
import java.util.List;

class IndustryCategoryItemClickListener implements AdapterView.OnItemClickListener {

	final FragmentIndustryCatergory fragment;

	IndustryCategoryItemClickListener(FragmentIndustryCatergory fg){
		this.fragment = fg;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		CatergoryTag catergoryTag = fragment.tags.get(position);
		List<CatergoryTag> categoryTags = new ArrayList<>();
		categoryTags.add(catergoryTag);
		fragment.selected.setCategoryList(categoryTags);

		if(fragment.saveOnly) {//如果是那种设置完就要调取接口
			fragment.showLoadingDialog();
			ApiManager.getHttpUtils().updateTrade(catergoryTag.getDmId(), 110, fragment);
		}else{
			Intent intent = new Intent();
			intent.putExtra("industryCatergoryResult", fragment.selected);
			fragment.hostActivity.setResult(Activity.RESULT_OK, intent);
			fragment.hostActivity.finish();
		}
	}
}
