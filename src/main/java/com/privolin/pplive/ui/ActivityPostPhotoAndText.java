/*
 * Lets the user write a text post and attach images, then publish it. Images come from the image
 * browser, which calls back into onImageSlected, or from the camera, which returns through
 * onActivityResult. Both routes add to selectedImages, which the grid adapter shows next to an
 * add-button placeholder. Publishing first checks the text, then locks the UI through the
 * publishing flag. It then posts the text alone, or hands each real image to BulkImageUploader
 * along with a cloud key. onNetworkResponse either returns the created dynamic and finishes, or
 * unlocks the UI so the user can retry.
 */
package com.privolin.pplive.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.privolin.pplive.Application;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.ChoosableImage;
import com.privolin.pplive.model.LoginUser;
import com.privolin.pplive.model.UserDynamic;
import com.privolin.pplive.ui.customeview.ProgressWheel;
import com.privolin.pplive.ui.customeview.SettingItemView;
import com.privolin.pplive.util.AnimationUtils2;
import com.privolin.pplive.util.BulkImageUploader;
import com.privolin.pplive.util.CouponBackgroundHelper;
import com.privolin.pplive.util.DensityUtils;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.wigdet.ListDialog;
import com.privolin.pplive.wigdet.LoadingDialog;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityPostPhotoAndText extends ActivityBase implements ActivityDynamicImageBrowser.OnImageSelectedListener, ListDialog.ActionSheetListener {

    /**
     * Static, so it counts camera photos across every instance of this screen. It goes up once per
     * captured image and is never reset here.
     */
    public static int cameraPhotoCount;

    /**
     * Holds the chosen images plus the placeholder cell that ImageGridAdapter inserts in its
     * constructor. Every path that changes it goes through imageAdapter.notifyDataSetChanged,
     * which re-sorts it.
     */
    private ArrayList<ChoosableImage> selectedImages;

    private EditText contentEditText;
    GridView photoGridView;
    ListDialog actionSheet;

    private View locationView;
    View progressView;

    private File cameraImageFile;
    private LoadingDialog sendingDialog;
    /**
     * True from the moment publishing starts until a failed response. While true, onBackPressed
     * asks for confirmation instead of leaving.
     */
    boolean publishing;
    private LoginUser loginUser;
    BulkImageUploader imageUploader;
    private ImageGridAdapter imageAdapter;
    Handler handler3;
    /**
     * Cleared and refilled on each publish, with one key per image that has a local path. An empty
     * list means the post is text only.
     */
    List<String> cloudKeys = new ArrayList<>();
    private List<String> pendingKeys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.fragment_post_photo_and_text2);
        setView();
    }

    public void setView() {
        loginUser = FragmentBase.getLoginUser();

        contentEditText = (EditText) findViewById(R.id.dynamicTextView);

        photoGridView = (GridView) findViewById(R.id.uploadPhotosView);

        locationView = findViewById(R.id.locationView);
        locationView.setOnClickListener(this);

        //位置 SettingItemView
        SettingItemView locationView = (SettingItemView) findViewById(R.id.locationView);
        //权限等级 SettingItemView
        SettingItemView authorityLevelView = (SettingItemView) findViewById(R.id.authorityLevelView);
        //需提醒的朋友 SettingItemView
        SettingItemView friendsNeedRemindedView = (SettingItemView) findViewById(R.id.friendsNeedRemindedView);

        // Must be created before ImageGridAdapter, because the adapter constructor adds the
        // placeholder straight into this list.
        selectedImages = new ArrayList<>();

        imageAdapter = new ImageGridAdapter(context);
        photoGridView.setAdapter(imageAdapter);
        photoGridView.setOnItemClickListener(new PhotoPickItemClickListener(this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.toolbarNavigation:
                onBackPressed();
                break;
            // 发布
            case R.id.toolbarRightMenu:
                // Text is required even when images are selected; an empty text stops the publish
                // before anything is sent.
                if (StringUtils.isEmpty(contentEditText.getText().toString())) {
                    ToastManager.getInstance().makeToast(
                            context, getString(R.string.please_input_content));
                } else {
                    // The progress view is looked up on first use and then reused.
                    if (progressView == null) {
                        progressView = findViewById(R.id.progressBar);
                    }
                    progressView.setVisibility(View.VISIBLE);
                    AnimationUtils2.afterLoadingAnim(progressView, 1.5f, 300);
                    // Setting the flag and hiding the publish menu stops a second publish while
                    // the first is still running.
                    publishing = true;
                    rightMenuView.setVisibility(View.GONE);
                    publishDynamic();
                    hideSoftKeyboard(this);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (publishing) {
            // One listener handles both the confirm and the cancel button of the dialog.
            UploadCancelDialogListener dialogClickListener = new UploadCancelDialogListener(this);
            AlertDialog alert = new AlertDialog.Builder(this)
                    .setTitle(R.string.tips)
                    .setMessage("动态正在发布中，确定要取消发布？")
                    .setPositiveButton(R.string.sure, dialogClickListener)
                    .setNegativeButton(R.string.cancel, dialogClickListener)
                    .create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        } else
            super.onBackPressed();
    }

    @Override
    public void onPositionClick(int position) {
        actionSheet.dismiss();
        switch (position) {
            case 0:
                pickImages();
                break;

            case 1:
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String name = StringUtils.getUniqueString() + ".jpeg";
                // The photo file gets a unique name in the public DCIM folder. It is kept in a
                // field so that the request-108 branch of onActivityResult can find the file.
                cameraImageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
                startActivityForResult(intent, 108);
                break;
        }
    }

    final void pickImages() {
        // The browser reports each pick or unpick through onImageSlected on this activity, not
        // through the activity result.
        ActivityDynamicImageBrowser.setOnImageSelectedListener(this);
        Intent intent = new Intent(context, ActivityDynamicImageBrowser.class);
        // Passes the current selection, placeholder included, along with the maximum image count
        // read from resources.
        intent.putParcelableArrayListExtra("com.yw01.lovefree.ui_extra_key_selected_image_list", selectedImages);
        intent.putExtra("com.yw01.lovefree.ui_extra_key_extra_key_image_max_size", getResources().getInteger(R.integer.dynamic_publish_max_images));
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The selection is already up to date from onImageSlected callbacks, so a browser
                // result is only logged.
                case 10:
                    LogUtils.i(logTag, "选择的图片有： " + selectedImages);
                    break;

                // 拍照获取的图片
                case 108:
                    // If the camera wrote no file, nothing is added and an error toast is shown.
                    if (cameraImageFile != null && cameraImageFile.exists()) {
                        String filePath = cameraImageFile.getAbsolutePath();
                        String imageUri = Uri.fromFile(cameraImageFile).toString();
                        ChoosableImage iitem = new ChoosableImage();
                        LogUtils.i(logTag, "拍照获取的图片地址： " + filePath);
                        iitem.localPath = filePath;
                        iitem.localImageUri = imageUri;
                        // chooseTime is stamped with the capture time; selectedImages is sorted
                        // with ChoosableImage's own ordering on each refresh.
                        iitem.chooseTime = System.currentTimeMillis();
                        iitem.fromCamera = true;
                        iitem.choosed = true;
                        cameraPhotoCount++;

                        if (selectedImages != null && imageAdapter != null) {
                            this.selectedImages.add(iitem);
                            imageAdapter.notifyDataSetChanged();
                        }
                    } else
                        ToastManager.getInstance().makeToast(this, "选择图片出错");
                    break;
            }
        }

    }

    @Override
    public void onNetworkResponse(int requestType, NetworkResult result) {
        super.onNetworkResponse(requestType, result);
        // sendingDialog is created in onResume.
        sendingDialog.dismiss();

        // Code 0 means success. Request types 1 and 2 are handled alike; this screen sends type 2
        // for a text-only post.
        if (result.getCode() == 0) {
            switch (requestType) {
                //发布动态成功
                case 1:
                case 2:
                    UserDynamic dynamic = result.getObject(UserDynamic.class);
                    // With no dynamic in the result, no result intent is set, but the screen still
                    // finishes.
                    if (dynamic != null)
                        setResult(RESULT_OK, new Intent().putExtra("com.yw01.lovefree.ui.dynamic", dynamic));
                    progressView.setVisibility(View.GONE);
                    finish();
                    break;
                default:
                    break;
            }
        } else {
            // On failure the progress view is hidden, the flag cleared and the publish menu
            // restored so the user can try again. The toast text is looked up by error code.
            progressView.setVisibility(View.GONE);
            publishing = false;
            rightMenuView.setVisibility(View.VISIBLE);
            ToastManager.getInstance().makeToast(context, Constants.errorMessages.get(result.getCode()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarMiddleTitle("发布动态");
        setToolBarRightMenu("发布", this);
        // The dialog is built on the first resume and reused afterwards.
        if (sendingDialog == null)
            sendingDialog = new LoadingDialog(context);
        // The title is set again on every resume, not only when the dialog is created.
        sendingDialog.setTitle(getString(R.string.sending));
    }

    /**
     * 发布动态
     */
    private void publishDynamic() {
        final String dynamicText = contentEditText.getText().toString();

        List<BulkImageUploader.UploadImage> uploadImages = new ArrayList<>();
        ChoosableImage image;
        LogUtils.i(logTag, "  待上传的图片有：" + selectedImages);
        cloudKeys.clear();
        // Each item with an empty local path, which is the add-button placeholder, is skipped. For
        // example, with images at indexes 0 and 1 and the placeholder at 2, two uploads are built.
        for (int i = 0; i < selectedImages.size(); i++)
            // 跳过没有本地路径的添加按钮占位项
            if (!StringUtils.isEmpty(selectedImages.get(i).localPath)) {
                image = selectedImages.get(i);
                BulkImageUploader.UploadImage uploadImage = new BulkImageUploader.UploadImage();
                // getChildAt indexes the grid's currently attached child views, so a cell that is
                // not attached gives a null image view.
                View cell = photoGridView.getChildAt(i);
                uploadImage.imageView = cell == null ? null : (ImageView) cell.findViewById(R.id.imageView);
                uploadImage.bucketName = "qtzimg02";
                // Each image gets a freshly generated cloud key, tied to the logged-in user, and
                // the key is also recorded in cloudKeys.
                uploadImage.cloudKey = CouponBackgroundHelper.generateImageCloudKey(loginUser);
                cloudKeys.add(uploadImage.cloudKey);

                uploadImage.imgUri = image.localImageUri;
                uploadImage.localPath = image.localPath;
                // imageID is the image's index in selectedImages, not a count of uploads.
                uploadImage.imageID = i;
                uploadImages.add(uploadImage);
            }
        LogUtils.i(logTag, "  待上传的图片的云端键名：" + cloudKeys);

        // With no images, the text is posted at once as type 2 and the sending dialog is shown.
        // Otherwise the uploader runs first, and ImageUploadListener receives the text for the
        // post that follows the upload.
        if (cloudKeys == null || cloudKeys.size() <= 0) {
            sendingDialog.show();
            ApiManager.getHttpUtils().uploadDynamic(dynamicText, null, 0, 2, this);
        } else {
            imageUploader = new BulkImageUploader(this, uploadImages, new ImageUploadListener(this, dynamicText));
            imageUploader.upload();
        }

    }

    @Override
    public void onImageSlected(ChoosableImage image) {
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
            imageAdapter.notifyDataSetChanged();

        } else {
            selectedImages.add(image);
            imageAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Caches the views of one grid cell in the cell's tag, so recycled cells skip the findViewById
     * lookups.
     */
    class ImageItemHolder {
        View itemView;
        ImageView imageView;
        ImageView addImageView;
        ProgressWheel progressWheel;
    }

    /**
     * Reads and re-sorts the activity's selectedImages list directly, rather than keeping a copy
     * of its own.
     */
    class ImageGridAdapter extends BaseAdapter {
        private Context context;
        /**
         * Square cell size is the screen width minus five 6dp gaps, divided by four columns. For
         * example, a 1080px screen at 3x density gives (1080 - 90) / 4 = 247px.
         */
        private int itemSize = (int) (Application.instance.getScreentSize().getWidth() - DensityUtils.dp2px(6) * 5.0F) / 4;
        private int itemPadding = (int) DensityUtils.dp2px(3);
        private ChoosableImage placeholderImage = new ChoosableImage();
        private AbsListView.LayoutParams itemLayoutParams;

        public ImageGridAdapter(Context context) {
            // The placeholder is the only item with an empty local path, and it carries the
            // largest possible chooseTime.
            placeholderImage.chooseTime = Long.MAX_VALUE;
            selectedImages.add(placeholderImage);
            Collections.sort(selectedImages);
            itemLayoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
            this.context = context;
        }

        @Override
        public void notifyDataSetChanged() {
            Collections.sort(selectedImages);
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // At most 9 cells are shown, one per image allowed; with 9 images the add button is
            // not drawn.
            return selectedImages.size() <= 9 ? selectedImages.size() : 9;
        }

        @Override
        public Object getItem(int position) {
            return selectedImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageItemHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.grid_square_image_item2, null);
                holder = new ImageItemHolder();
                holder.itemView = convertView.findViewById(R.id.itemView);
                holder.itemView.setLayoutParams(itemLayoutParams);
                holder.itemView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                holder.addImageView = (ImageView) convertView.findViewById(R.id.imageAdd);
                holder.progressWheel = (ProgressWheel) convertView.findViewById(R.id.progressWheel);
                convertView.setTag(holder);
            } else
                holder = (ImageItemHolder) convertView.getTag();

            ChoosableImage item = selectedImages.get(position);
            // An empty local path marks the placeholder, which shows the add icon instead of a
            // picture.
            if (StringUtils.isEmpty(item.localPath)) {
                holder.imageView.setVisibility(View.INVISIBLE);
                holder.addImageView.setVisibility(View.VISIBLE);

            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.addImageView.setVisibility(View.INVISIBLE);
                // The stored URI is URL-decoded before loading, because Uri.fromFile may
                // percent-encode characters in the path.
                loadImage(URLDecoder.decode(item.localImageUri), holder.imageView);
            }
            return convertView;
        }

        final void loadImage(String imagePath, ImageView imageView) {
            // The image is decoded at the cell size. ImageLoadFailListener receives the adapter,
            // the view and the path for handling a failed load.
            ImageLoader.getInstance().displayImage(imagePath, imageView, ImageOptions.getDisplayImageOptions(new ImageSize(itemSize,
                    itemSize)), new ImageLoadFailListener(this, imageView, imagePath));

        }

    }

}
