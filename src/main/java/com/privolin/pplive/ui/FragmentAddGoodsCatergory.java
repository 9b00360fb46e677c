/*
 * Shows a one-field form that creates a goods category or renames one, submitted from the
 * toolbar's right menu. newInstance stores the mode and the edited category in static fields, so
 * the most recent call decides what every instance uses, and onDetach clears the category. A
 * submit disables the menu button and sends the add or modify request. On a successful reply it
 * notifies the registered listener, posts an EditProductEvent and leaves the page; failures
 * re-enable the button and show a toast. The toolbar is set from a message delayed after each
 * resume.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.GoodsCategory;
import com.privolin.pplive.model.eventbus.EditProductEvent;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

import de.greenrobot.event.EventBus;

/**
 * 新建商品分类<br>
 * 更新商品分类
 */
public class FragmentAddGoodsCatergory extends FragmentBase {

    /**
     * 1 means rename and 2 means add, as the click handler's cases read it. Being static, it is
     * shared by all instances.
     */
    private static int operateType;
    private static GoodsCategory editingCategory = null;

    private EditText nameEdit;

    private FragmentManageGoodsCategory.OnGoodsCategoryChangeListener changeListener;
    private Handler handler;

    /**
     * Must be called before the fragment is shown, since the instance itself holds neither value.
     */
    public static FragmentAddGoodsCatergory newInstance(int operateType, GoodsCategory category) {
        FragmentAddGoodsCatergory.operateType = operateType;
        FragmentAddGoodsCatergory.editingCategory = category;
        return new FragmentAddGoodsCatergory();
    }

    public void setOnGoodsCategoryChangeListener(FragmentManageGoodsCategory.OnGoodsCategoryChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_goods_catergory, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        nameEdit = (EditText)rootView.findViewById(R.id.goodsCatergoryNameView);
        // Sends the message posted in onResume to this fragment's handleMessage.
        handler = new Handler(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toolbarRightMenu:
                // 分类名称
                String categoryName = nameEdit.getText().toString();
                if (StringUtils.isEmpty(categoryName)) {
                    nameEdit.setError("分类名称不能为空");
                    return;
                }
                // 更新或添加分类
                if (null != hostActivity) {
                    // 避免重复提交
                    hostActivity.rightMenuView.setEnabled(false);
                    // 操作分类
                    switch (operateType) {
                        case 1: // 更新分类
                            // A rename needs a category with a non-zero dmId; otherwise the button
                            // is re-enabled and nothing is sent.
                            if (null == editingCategory || 0 == editingCategory.getDmId()) {
                                hostActivity.rightMenuView.setEnabled(true);
                                return;
                            }
                            // Comparing trimmed names skips the request when nothing changed, yet
                            // the page still reports success and closes through
                            // notifyCategoryChanged.
                            if (categoryName.trim().equals(editingCategory.getCategoryName().trim())) {
                                ToastManager.getInstance().makeToast(getContext(), "分类修改成功");
                                hostActivity.rightMenuView.setEnabled(true);
                                notifyCategoryChanged(editingCategory);
                                return;
                            }
                            // Sends the trimmed name, with this fragment passed to receive the
                            // reply.
                            ApiManager.getHttpUtils().modifyGoodsCatergory(getClass().getSimpleName(),
                                    editingCategory.getDmId(), categoryName.trim(), this);
                            break;
                        case 2: // 添加分类
                            ApiManager.getHttpUtils().addGoodsCatergory(getClass().getSimpleName(),
                                    categoryName.trim(), this);

                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onNetworkResponse(int requestFalg, NetworkResult result) {
        super.onNetworkResponse(requestFalg, result);
        // Code 0 is success. Request flags 7 and 12 are handled alike, and any other flag is
        // ignored here.
        int errCode = result.getCode();
        if (0 == errCode) {
            // 请求成功
            switch (requestFalg) {
                case 7:
                case 12:
                    // 通知分类数据更新
                    GoodsCategory category = result.getObject(GoodsCategory.class);
                    notifyCategoryChanged(category);

                    // 产品分类事件
                    EditProductEvent eventCategory = new EditProductEvent();
                    eventCategory.setEventType(1);
                    eventCategory.setCurrCategoryId(category.getDmId());
                    EventBus.getDefault().post(eventCategory);
                    break;
            }
        } else {
            // 异常情况
            switch (requestFalg) {
                case 7:
                case 12:
                    // 允许修改
                    if (null != hostActivity) {
                        hostActivity.rightMenuView.setEnabled(true);
                    }
                    break;
            }
            // The toast text is looked up in Constants.errorMessages by the reply code, for any
            // request flag.
            ToastManager.getInstance().makeToast(hostActivity, Constants.errorMessages.get(errCode));
        }
    }

    private void notifyCategoryChanged(GoodsCategory changed) {
        // Everything here depends on a registered listener; without one, the page stays open.
        if (null != changeListener) {
            changeListener.onGoodsCategoryChanged(changed, operateType);

            if (null != hostActivity) {
                // 保存后恢复可点击
                hostActivity.rightMenuView.setEnabled(true);
            }
            // 返回
            onBackPressed();
            // 删除当前页面
            removeFragmentWithNoAnim(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar update runs from a message posted 10 ms later, not in this call.
        handler.sendEmptyMessageDelayed(0, 10);
    }

    @Override
    public boolean handleMessage(Message msg) {
        setToolbar();
        return true;
    }

    @Override
    public void setToolbar() {
        // The fixed title and right-menu settings are applied only while the fragment is visible
        // and a config exists, but super.setToolbar runs in every case.
        if (!isHidden() && null != toolbarConfig) {
            toolbarConfig.title = "添加分类";
            toolbarConfig.rightMenuText = "完成";
            toolbarConfig.rightMenuVisible = true;
            toolbarConfig.rightMenuBackground = 0;
        }

        super.setToolbar();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 清空editingCategory
        editingCategory = null;
        // Together with the static category cleared above, dropping these references keeps them
        // from outliving the fragment. The static operateType keeps its value.
        changeListener = null;
        nameEdit = null;
    }
}
