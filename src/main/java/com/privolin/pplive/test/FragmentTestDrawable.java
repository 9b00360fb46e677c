/*
 * Decodes the asset test.jpg into a bitmap, wraps it in a BlurDrawable built with the arguments 20
 * and 0, and shows it in the layout's image view once the activity is created.
 */
package com.privolin.pplive.test;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privolin.pplive.Application;
import com.privolin.pplive.R;
import com.privolin.pplive.thirdparty.image.drawable.BlurDrawable;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;

public class FragmentTestDrawable extends FragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_test_drawable, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The stream is declared outside the try so the finally block can close it whether the
        // open, decode and display steps finish or throw. An IOException is only printed, which
        // leaves the image view unchanged.
        InputStream is = null;
        try {
            is = Application.instance.getResources().getAssets().open("test.jpg");
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            BlurDrawable drawable = new BlurDrawable(bitmap, 20, 0);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.imageView);
            imageView.setImageDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(is);
        }
    }
}
