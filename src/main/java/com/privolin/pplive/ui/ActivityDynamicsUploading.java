/*
 * Shows a static upload-in-progress screen, using setContentView rather than addContentView.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;

import com.privolin.pplive.R;

/**
 * 动态上传中页面
 */
public class ActivityDynamicsUploading extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamics_uploading);
    }
}
