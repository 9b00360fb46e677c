/*
 * Test activity pairing a PtrFrameLayout with a custom PtrHeaderView. RefreshHandler allows every
 * pull and posts a delayed message, and handleMessage answers it by calling refreshComplete to
 * close the header.
 */
package com.privolin.pplive.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;

import com.privolin.pplive.R;
import com.privolin.pplive.ui.customeview.PtrHeaderView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class TestCustomePtrHeader extends ActionBarActivity implements Handler.Callback {

    Handler refreshHandler;
    private PtrFrameLayout ptrFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler is created before the frame is wired, so RefreshHandler's delayed message
        // has a target from the first pull.
        refreshHandler = new Handler(this);
        setContentView(R.layout.activity_test_custome_ptr_header);

        PtrHeaderView header = new PtrHeaderView(this);
        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptrFrameLayout);
        /** 下拉刷新 */
        header.setUp(ptrFrame);
        ptrFrame.setPtrHandler(new RefreshHandler(this));
    }


    @Override
    public boolean handleMessage(Message msg) {
        ptrFrame.refreshComplete();
        return false;
    }
}
