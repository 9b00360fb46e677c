/*
 * Test screen for composing a photo post: a grid shows the picked images followed by an "add_pic"
 * placeholder tile. Tapping the last tile (PhotoItemClickListener) calls initMainHandler, which
 * registers a PictureSelectedListener and opens the image library browser. That listener inserts
 * the chosen image before the placeholder and records its path and a cloud key in this activity's
 * lists. photoAdapter is an ArrayAdapter built on urlList itself, so edits made through the
 * adapter are edits to urlList.
 */
package com.privolin.pplive.test;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.Application;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.LoginUser;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.ActivityImageLibraryBrowser;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.util.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ActivityPostPhotoTest extends ActivityBase implements ApiManager.ResponseCallback {
    LoginUser loginUser;
    private EditText contentEdit;
    private LinearLayout gridContainer;
    private GridView photoGrid;
    Context context2;
    PhotoGridAdapter photoAdapter;

    /**
     * PictureSelectedListener writes these fields: imagePath and imageUri hold the latest pick and
     * imageCloudKey its generated key, while urlList, cloudKeys and imagePaths grow with each
     * pick. loginUser, taken from FragmentBase.currentLoginUser, is the user the key is generated
     * for.
     */
    String imagePath;
    List<String> urlList = new ArrayList<>();
    List<String> cloudKeys = new ArrayList<>();
    List<String> imagePaths = new ArrayList<>();
    String imageCloudKey;
    String imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.fragment_post_photo_and_test);

        setView();
    }

    public void setView(){
        context2 = this;
        /** 当前登录用户 */
        loginUser = FragmentBase.currentLoginUser;

        contentEdit = (EditText) findViewById(R.id.dynamicTextView);
        photoGrid = (GridView) findViewById(R.id.uploadPhotosView);
        gridContainer = (LinearLayout) findViewById(R.id.gridContainer);

        // The "add_pic" entry is the placeholder tile and has to stay last, because getView and
        // PhotoItemClickListener both treat the final position as the add button.
        urlList.add("add_pic");
        photoAdapter = new PhotoGridAdapter(context2, urlList);

        photoGrid.setAdapter(photoAdapter);

        photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));

    }



    class PhotoGridAdapter extends ArrayAdapter<String> {
        private final List<String> urls;

        public PhotoGridAdapter(Context context, List<String> urls) {
            super(context, 0, urls);
            this.urls = urls;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(context2).inflate(R.layout.grid_square_image_item, parent, false);
            if (convertView == null) {
                convertView = v;
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
            // Each square is a quarter of the screen width after subtracting the padding
            // dimension. For example, a 1080-pixel screen with 40 pixels of padding gives (1080 -
            // 40) / 4 = 260 pixels per side.
            int gridWidth = (int) ((Application.instance.getScreentSize().getWidth()
                    - ActivityPostPhotoTest.this.getResources().getDimension(R.dimen.dynamic_publish_padding)) / 4.0f);
            v.setLayoutParams(new AbsListView.LayoutParams(gridWidth, gridWidth));
            v.setFocusable(false);
            v.setClickable(false);
            // The placeholder drawable is used only at the last position when its item is the
            // "add_pic" literal; every other item is loaded as an image URL through ImageLoader.
            String url = getItem(position);
            /** 如果是加号图片 */
            if ((position == (getCount() - 1)) && (url == "add_pic")) {
                LogUtils.e(logTag, "position == getCount() - 1, current position = " + position + ", url = " + url);
                imageView.setBackgroundResource(R.drawable.add_pic);
            } else {
                LogUtils.e(logTag, "position != getCount() - 1, current position = " + position + ", url = " + url);
                v.setFocusable(false);
                v.setFocusableInTouchMode(false);
                ImageLoader.getInstance().displayImage(url,imageView);
            }
            return convertView;
        }

        @Override
        public void sort(Comparator<? super String> comparator) {
            super.sort(comparator);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarMiddleTitle("测试");
    }

    /**
     * The pick callback is registered before the browser opens, so the chosen image reaches
     * PictureSelectedListener. The listener is set through a static method on
     * ActivityImageLibraryBrowser.
     */
    void initMainHandler(){
        ActivityImageLibraryBrowser.setOnPictureSelectedListener(new PictureSelectedListener(this));
        ActivityImageLibraryBrowser.chooseImageFromLibrary(this);
    }

    @Override
    public void onNetworkResponse(int requestCode, NetworkResult result) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        }
    }
}
