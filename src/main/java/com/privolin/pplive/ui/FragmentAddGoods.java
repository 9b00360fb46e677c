/*
 * Shows a form that adds a goods item or edits one, chosen by the operate_type argument (1 add, 2
 * edit). Arguments may carry the category list, the current category and the edited goods. Without
 * a list, the categories are fetched first, and refreshViews runs once that request ends, which
 * fills the fields and attaches the listeners. Submitting uploads a newly picked, compressed image
 * through OssUploader under a key kept as the image view's tag, and only posts the add or update
 * request once the upload succeeds. An edit with no new image posts the update at once, and the
 * replies close the form or show a result dialog.
 */
package com.privolin.pplive.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.activity.image.ImageSelector;
import com.privolin.pplive.activity.product.AddProduct;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.model.Goods;
import com.privolin.pplive.model.GoodsCategory;
import com.privolin.pplive.model.ImageVO;
import com.privolin.pplive.model.eventbus.EditProductEvent;
import com.privolin.pplive.model.request.AddPrdReqObj;
import com.privolin.pplive.model.request.UpdatePrdReqObj;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.ui.customeview.ProgressWheel;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.ImageUtils;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.OssUploader;
import com.privolin.pplive.util.PrefsUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.thirdparty.crash.CrashReporter;
import com.privolin.pplive.wigdet.ListDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FragmentAddGoods extends FragmentBase implements OssUploader.DeprecatedUploadListener, ListDialog.ActionSheetListener {
	/**
	 * Created in onActivityCreated and cleared in onDetach. Replies arrive in onRequestSuccess and
	 * onRequestError, matched by request path.
	 */
	private VolleyHttpApi requestHelper;
	/**
	 * Reports to this fragment's onUpload callbacks, and its listener is removed in onDetach.
	 */
	private OssUploader ossUploader;
	// 是否是商品编辑操作
	private int operateType = 1; // 1:添加商品；2：商品编辑
	// 当前正在编辑的商品
	private Goods selectedGoods = null;
	// 当前选择的商品分类
	GoodsCategory selectedCategory = null;
	// 分类列表
	private ArrayList<GoodsCategory> categoryList = null;
	// 分类选择弹窗
	private ListDialog categoryPicker;
	// 选中的商品图片
	private ImageVO selectedImage;
	// 操作标记
	private final int operateFlag = 1;
	
	@Bind(R.id.goodsNameView) EditText nameEdit;
	@Bind(R.id.priceView) EditText priceEdit;
	@Bind(R.id.salesLimitView) EditText numberEdit;
	/**
	 * Besides showing the picture, its tag holds the uploaded object key, which postAddGoods and
	 * postUpdateGoods send as imgs.
	 */
	@Bind(R.id.goodsPicView) ImageView imageProduct;
	@Bind(R.id.img_camera) ImageView imgCamera;
	@Bind(R.id.goodsCatergoryNameView) TextView txtCategoryName;
	@Bind(R.id.couponSupportView) RadioButton supportRadioButton;
	@Bind(R.id.couponDissupportView) RadioButton notSupportRadioButton;
	@Bind(R.id.nextStepBtn) Button submitButton;
	/**
	 * Placeholder that is hidden once any picture is shown in imageProduct.
	 */
	@Bind(R.id.photo_icon_text_container) LinearLayout prdPicLayout;
	@Bind(R.id.goodsPicContainer) RelativeLayout selectPicLayout;
	@Bind(R.id.progressWheel) ProgressWheel mProgressWheel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_add_goods,
				container, false);
		// Fills the @Bind fields from the inflated view, so they can only be used after this call.
		ButterKnife.bind(this, view);
        ImageLoader.getInstance().displayImage("drawable://2130838112", imgCamera, ImageOptions.getDisplayImageOptions());
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		requestHelper = new VolleyHttpApi(this);
		ossUploader = new OssUploader(this);
		// Arguments are optional. With none, the fragment stays in add mode with no category list
		// and has to fetch one.
		Bundle bundle = this.getArguments();
		if (null != bundle) {
			// getInt returns 0 when the key is missing, which matches neither 1 nor 2.
			operateType = bundle.getInt("operate_type");
			categoryList = bundle.getParcelableArrayList("category_list");
			if (2 == operateType) {
				selectedGoods = (Goods)bundle.getSerializable("product_selected");
				}
			// Read in both modes, and replaced later if a fetched category list arrives.
			selectedCategory = (GoodsCategory)bundle.getSerializable("category_selected");
		}
		// A non-empty supplied list skips the network fetch. Otherwise the fetch is made only when
		// the stored user id is above 0; with no id, refreshViews is never called and the click
		// and text listeners stay unattached.
		if (categoryList != null && !categoryList.isEmpty()) {
			refreshViews();
		} else {
			long userId = PrefsUtils.getLong("user_id");
			if (userId > 0) {
				hostActivity.showLoadingView(true);
				// This path string must equal the one compared in onRequestSuccess and
				// onRequestError, where the reply is matched. userId fills the request's parameter
				// array.
				requestHelper.GET(3, true, "v1.0/goods/category/getCategoryList/1", new String[]{"" + userId});
			}
		}
	}

	/** 查找当前商品选择的分类 */
	private GoodsCategory findSelectedCategory() {
		// Compares the edited goods' category id with each category's dmId and returns the first
		// match. It returns null when the list is empty, no goods is being edited, or no id
		// matches; the caller stores that null, so submitForm then asks for a category.
		if (null != categoryList && categoryList.size() > 0) {
			if (null != selectedGoods) {
				for (GoodsCategory category : categoryList) {
					if (selectedGoods.getGoodsCategoryId() == category.getDmId()) {
						return category;
					}
				}
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each id handled here is registered with this listener in refreshViews.
		switch (v.getId()) {
			case R.id.goodsPicContainer:
				// Request code 1 is the one onActivityResult checks for the picked image.
				startActivityForResult(new Intent(getContext(), ImageSelector.class), 1);
				break;
			case R.id.goodsCatergoryNameView:
				showCategoryPicker();
				break;
			case R.id.nextStepBtn:
				submitForm();
				break;
		}
	}

	private void showCategoryPicker() {
		if (categoryList == null || categoryList.isEmpty()) {
			return;
		}
		// The dialog and its option labels are built once, from the list as it stands at first
		// opening, so later list changes do not reach it. Option positions equal list indexes,
		// which onPositionClick relies on.
		if (null == categoryPicker) {
			String[] optionsArray = new String[categoryList.size()];
			for (int i = 0; i < categoryList.size(); i++) {
				optionsArray[i] = "" + categoryList.get(i).getCategoryName();
			}
			categoryPicker = new ListDialog(getContext(), optionsArray, this);
		}
		if (!categoryPicker.isShowing()) {
			categoryPicker.show();
		}
	}
	
	private void submitForm() {

		// An add needs a new picture, while an edit may keep the old one. A category is needed in
		// both modes.
		if (operateType == 1 && selectedImage == null) {
			showTipDialog(getString(R.string.tip_update_prd_pic));
			return;
		}

		if (null == selectedCategory) {
			showTipDialog(getString(R.string.select_category_first));
			return;
		}
		
		showDefaultLoading();
		// Disabled to stop a second submit while the upload or request runs. The upload failure
		// handler and the request reply and error handlers turn it back on.
		submitButton.setEnabled(false);
		String path = null;
		if (null != selectedImage) {
			path = selectedImage.getPath();
		}
		if (!TextUtils.isEmpty(path)) {
			// The returned compressed file's path, not the picked one, is what gets uploaded.
			String compressedFile = ImageUtils.compress(path, 400, 400);
			// The key is the user id, a slash, a unique string and .jpeg; for example, user 42
			// gives 42/<unique>.jpeg. It is stored as the image view's tag before the upload
			// starts, so the later add or update request can send it.
			String objectKey = PrefsUtils.getLong("user_id") + "/" + StringUtils.getUniqueString() + ".jpeg";
			imageProduct.setTag(objectKey);
			ossUploader.upload(compressedFile, objectKey, "YOUR_OSS_BUCKET_NAME" + "");
		} else {
			// With no picture path there is nothing to upload, so the update is posted directly
			// and the stored picture is left unchanged.
			postUpdateGoods();
		}
	}

	private void postAddGoods() {
		AddPrdReqObj addProductReq = new AddPrdReqObj();
		// The tag is the object key set in submitForm just before the upload that led here.
		addProductReq.setImgs(imageProduct.getTag() + "");
		addProductReq.setGoodsName(nameEdit.getText().toString());
		addProductReq.setPrice(priceEdit.getText().toString());
		addProductReq.setLimited(numberEdit.getText().toString());
		addProductReq.setGoodsCategoryId(selectedCategory.getDmId() + "");
		// A checked "supports coupon" button sends 0 and the other button sends 1, the same
		// mapping refreshViews reads back.
		if (supportRadioButton.isChecked()) {
			addProductReq.setIsCoupon("0");
		} else {
			addProductReq.setIsCoupon("1");
		}
		requestHelper
				.POST(3, "v1.0/goods/addGoods", addProductReq);
	}
	private void postUpdateGoods() {

		if (selectedGoods != null) {
			UpdatePrdReqObj updatePrdReqObj = new UpdatePrdReqObj();

			updatePrdReqObj.setDmId(selectedGoods.getDmId() + "");
			// A null tag means no new picture was uploaded, so imgs is left unset.
			if (imageProduct.getTag() != null) {
				updatePrdReqObj.setImgs(imageProduct.getTag() + "");
			}
			updatePrdReqObj.setGoodsName(nameEdit.getText().toString());
			updatePrdReqObj.setPrice(priceEdit.getText().toString());
			updatePrdReqObj.setLimited(numberEdit.getText().toString());
			updatePrdReqObj.setGoodsCategoryId(selectedCategory.getDmId()
					+ "");
			if (supportRadioButton.isChecked()) {
				updatePrdReqObj.setIsCoupon("0");
			} else {
				updatePrdReqObj.setIsCoupon("1");
			}
			requestHelper.POST(3,
					"v1.0/goods/updateGoods", updatePrdReqObj);
		} else {
			// Nothing is sent when no goods is loaded; the case is only reported.
			CrashReporter.postCatchedException(new Throwable("未获取到产品信息"));
		}
	}

	@Override
	public void onUploadSuccess(String fileName, String url) {
		// Hides the upload progress. The loading dialog and disabled button stay until the add or
		// update reply arrives.
		mProgressWheel.setVisibility(View.GONE);
		if (1 == operateType) {
			postAddGoods();
		} else {
			postUpdateGoods();
		}
	}

	@Override
	public void onUploadProgress(String fileName, int uploadedSize, int totalSize) {
		mProgressWheel.setVisibility(View.VISIBLE);
		if (totalSize > 0) {
			// Progress is the uploaded fraction scaled to 360 for the wheel and to 100 for the
			// text, multiplying before the integer division. For example, 50 of 200 gives 90 and
			// 25%. The totalSize check avoids dividing by zero.
			mProgressWheel.setProgress(360 * uploadedSize/totalSize);
			mProgressWheel.setText(100 * uploadedSize/totalSize + "%");
		}
	}

	@Override
	public void onUploadFailure(String file, OSSException exception) {
		mProgressWheel.setVisibility(View.GONE);
		// Undoes the loading state set by submitForm so the user can submit again; no request is
		// posted.
		dismissLoadingDialog();
		submitButton.setEnabled(true);
		showTipDialog(R.string.tip_upload_err);
	}

	/** 更新视图 */
	private void refreshViews() {
		// Runs once the category list is known or its fetch has ended. It fills the category label
		// and, in edit mode, the goods fields and picture, then attaches the listeners.
		if (null != selectedCategory) {
			txtCategoryName.setText(selectedCategory.getCategoryName());
		}
		if (2 == operateType && null != selectedGoods) {
			nameEdit.setText(selectedGoods.getGoodsName());
			priceEdit.setText(selectedGoods.getPrice() + "");
			numberEdit.setText(selectedGoods.getLimited() + "");
			// isCoupon 1 checks "not supported", and any other value checks "supported", matching
			// the 0 or 1 that submit sends.
			if (selectedGoods.getIsCoupon() == 1) {
				notSupportRadioButton.setChecked(true);
			} else {
				supportRadioButton.setChecked(true);
			}
			// 隐藏照相布局
			prdPicLayout.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(selectedGoods.getImgs() + "", imageProduct, ImageOptions.getDisplayImageOptions());
		}
		// One watcher is shared by all three inputs, and each call of this method adds another.
		FormTextWatcher watcher = new FormTextWatcher(this);

		nameEdit.addTextChangedListener(watcher);
		priceEdit.addTextChangedListener(watcher);
		numberEdit.addTextChangedListener(watcher);
		selectPicLayout.setOnClickListener(this);
		txtCategoryName.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		// Submit starts enabled only when name, price and limit are all filled.
		submitButton.setEnabled(!hasEmptyField());
	}
	
	// 任一输入框为空时返回 true
	final boolean hasEmptyField() {
		// TextUtils.isEmpty is true only for null or zero length, so a field holding spaces counts
		// as filled.
		return TextUtils.isEmpty(nameEdit.getText().toString()) ||
				TextUtils.isEmpty(priceEdit.getText().toString()) ||
				TextUtils.isEmpty(numberEdit.getText().toString());
	}

	/** 网络访问返回成功 */
	@Override
	public void onRequestSuccess(String url, ResObj resObj,
								 boolean isCache) {
		super.onRequestSuccess(url, resObj, isCache);
		/** 获取分类列表 + */
		if ("v1.0/goods/category/getCategoryList/1".equals(url)) {
			if (null != hostActivity) {
				hostActivity.showLoadingView(false);
			}
			// A code other than NO_ID is treated as failure here: the list is left as it is, and
			// the form is shown with whatever the arguments gave.
			if (VolleyHttpApi.NO_ID != resObj.getCode()) {
				refreshViews();
				return;
			}
			// 类型转换
			if (resObj.getData() instanceof ArrayList) {
				// A reply of any other type leaves categoryList unchanged, possibly still null,
				// which the empty check below then handles.
				categoryList = (ArrayList<GoodsCategory>) resObj.getData();
			}
			// 分类列表为空，请添加新的分类
			if (null == categoryList || categoryList.isEmpty()) {
				LogUtils.e("暂未添加产品分类");

				// With no categories, the user is offered the chance to add one. refreshViews is
				// not called, so the form's listeners stay unattached.
				hostActivity
						.showYesNoDialog(
								getString(R.string.to_add),
								getString(R.string.cancel),
								getString(R.string.tip_prd_category_empty),
								new GoodsAddProductDialogListener(
										FragmentAddGoods.this));
				return;
			}
			// 找到当前选中的分类，并刷新视图
			if (1 == operateType) {
				// Add mode defaults to the first category, replacing any category from the
				// arguments. Edit mode uses the goods' own category, which may be null.
				selectedCategory = categoryList.get(0);
			}
			if (2 == operateType) {
				selectedCategory = findSelectedCategory();
			}
			refreshViews();
		}
		/** 增加商品信息 + */
		if ("v1.0/goods/addGoods".equals(url)) {
			dismissLoadingDialog();
			submitButton.setEnabled(true);
			if (VolleyHttpApi.NO_ID == resObj.getCode()) {
				// Inside the AddProduct activity a confirm dialog is shown. Otherwise an
				// EditProductEvent of type 4 carrying the chosen category id is posted, and the
				// fragment goes back.
				if (getContext() instanceof AddProduct) {
					showConfirmDialog(R.string.add_prd_success, R.string.i_know, new GoodsDismissDialogListener(this));
				} else {
					// 产品添加事件
					EditProductEvent eventPrd = new EditProductEvent();
					eventPrd.setEventType(4);
					eventPrd.setCurrCategoryId(selectedCategory.getDmId());
					EventBus.getDefault().post(eventPrd);
					onBackPressed();
				}
			}
		}
		/** 更新商品信息 + */
		if ("v1.0/goods/updateGoods".equals(url)) {
			dismissLoadingDialog();
			submitButton.setEnabled(true);
			// Only a NO_ID code counts as success; other codes just end the loading state.
			if (VolleyHttpApi.NO_ID == resObj.getCode()) {
				showConfirmDialog(R.string.update_prd_info_success, R.string.sure, new EditProductEventListener(this));
			}
		}
	}
	
	/** 网络访问返回错误 */
	@Override
	public void onRequestError(String url, int code,
                               String errorMsg) {
		super.onRequestError(url, code, errorMsg);
		if ("v1.0/goods/category/getCategoryList/1".equals(url)) {
			if (null != hostActivity) {
				hostActivity.showLoadingView(false);
			}
			// Even a failed fetch shows the form, using any category given in the arguments.
			refreshViews();
		}
		/** 增加或更新产品 - */
		if ("v1.0/goods/addGoods".equals(url)
				|| "v1.0/goods/updateGoods".equals(url)) {
			dismissLoadingDialog();
			submitButton.setEnabled(true);
		}
	}
	

	@Override
	public void onDetach() {
		super.onDetach();
		// Removing the listener and clearing the request helper stop upload and request callbacks
		// from reaching the detached fragment.
		if (null != ossUploader) {
			ossUploader.removeListener();
			ossUploader = null;
		}
		if (null != requestHelper) {
			requestHelper.clear();
			requestHelper = null;
		}

        ActivityImageLibraryBrowser.setOnPictureSelectedListener(null);
	}

	@Override
	public void onPositionClick(int position) {
		// position indexes categoryList because the picker's options were built from it in order.
		categoryPicker.dismiss();
		selectedCategory = categoryList.get(position);
		txtCategoryName.setText(selectedCategory.getCategoryName());
	}

	private void updateToolbar() {
		// Skipped while hidden, so only the visible fragment sets the toolbar. Both onResume and
		// onHiddenChanged call this.
		if (isHidden()) {
			return;
		}
		toolbarConfig = new ToolbarConfig();
		if (1 == operateType) {
			toolbarConfig.title = getString(R.string.title_add_product);
		} else {
			toolbarConfig.title = getString(R.string.title_product_edit);
		}
		toolbarConfig.menuEnabled = false;
		setToolbar();
	}
	@Override
	public void onResume() {
		super.onResume();
		updateToolbar();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		updateToolbar();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1, from the picture container click, is handled here, and a cancelled
		// pick keeps the previous picture.
		if (1 == requestCode && Activity.RESULT_OK == resultCode) {
			ImageVO image = (ImageVO)data.getSerializableExtra("selected_image");
			if (null == image) {
				CrashReporter.postCatchedException(new Throwable("所选图片回调为空: " + image));
				return;
			}
			selectedImage = image;
			// 隐藏照相布局
			prdPicLayout.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage("file://" + selectedImage.getPath(), imageProduct, ImageOptions.getDisplayImageOptions());
		}
	}
}
