/*
 * Lets the user pick local images from a grid of thumbnails. onCreate reads the selection limit
 * and any earlier selection from the intent, then starts LocalImageLoadTask, which loads the image
 * list off the main thread and builds ImageGridAdapter when it returns. Each tap toggles the image
 * in selectedImages, mirrors the state into the ImageBean and its checkbox, and reports it to a
 * static listener. onDestroy cancels the task and drops the adapter, selection and grid
 * references.
 */
package com.privolin.pplive.ui;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.privolin.pplive.Application;
import com.privolin.pplive.R;
import com.privolin.pplive.adapter.CommonViewHolder;
import com.privolin.pplive.model.ChoosableImage;
import com.privolin.pplive.model.ImageBean;
import com.privolin.pplive.ui.customeview.ImageUrlUtils;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.ToastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择带缩略图视图浏览页
 */
public class ActivityDynamicImageBrowser extends ActivityBase
        implements AdapterView.OnItemClickListener {

    // Normal variable definitions area...
    ArrayList<ChoosableImage> selectedImages;
    private ImageGridAdapter gridAdapter;
    private LocalImageLoadTask loadTask;
    private ChoosableImage currentImage;
    private int maxSelectCount;
    private Context context;
    private GridView gridView;
    /**
     * Static, so it is shared by every instance and outlives any single activity; it stays set
     * until setOnImageSelectedListener replaces it.
     */
    private static OnImageSelectedListener imageSelectedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_dynamic_image_growser_layout);
        context = this;
        // An empty default keeps onItemClick and the load task from seeing null when the caller
        // passes no selection; a passed list replaces it below.
        selectedImages = new ArrayList<ChoosableImage>();
        // With the extra absent this is 0, which feeds the limit test in onItemClick.
        maxSelectCount = getIntent().getIntExtra(
                "com.yw01.lovefree.ui_extra_key_extra_key_image_max_size", 0);
        @SuppressWarnings("unchecked")
        ArrayList<ChoosableImage> selected_list = getIntent()
                .getParcelableArrayListExtra(
                        "com.yw01.lovefree.ui_extra_key_selected_image_list");
        if (selected_list != null) {
            selectedImages = selected_list;
        }

        gridView = (GridView) findViewById(R.id.gridview);
        // The loading view stays up until showImages hides it, whether or not any images came
        // back.
        showLoadingView(true);
        loadTask = new LocalImageLoadTask();
        loadTask.execute();


        setToolbarMiddleTitle("选择图片");
        setToolBarRightMenu("确定", new DynamicImageBrowserRightMenuListener(this));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ImageBean image = (ImageBean) gridView.getItemAtPosition(position);

        // A fresh object holding only localPath serves as the lookup key, so contains, indexOf and
        // remove depend on how ChoosableImage defines equality.
        currentImage = new ChoosableImage();
        currentImage.localPath = image.getUrl();
        if (selectedImages.contains(currentImage)) {
            // The stored entry, not the key, is fetched so its flag changes land on the object
            // already in the list.
            ChoosableImage imageChoosed = selectedImages.get(selectedImages
                    .indexOf(currentImage));
            imageChoosed.choosed = false;

            // Keeps the static camera photo counter in ActivityPostPhotoAndText in step when a
            // camera image is deselected.
            if (imageChoosed.fromCamera) {
                ActivityPostPhotoAndText.cameraPhotoCount--;
            }
            selectedImages.remove(currentImage);
            image.setChecked(false);
        } else {

            // Adding is refused only when the list size equals maxSelectCount + 1 exactly; for
            // example, with maxSelectCount 9 and 10 entries held, the toast shows and the method
            // returns before the listener runs.
            if (selectedImages.size() == (maxSelectCount + 1)) {
                ToastManager.getInstance().makeToast(context, "最多选择张" + maxSelectCount + "图片");
                return;
            }
            currentImage.thumbnailPath = image.getThumbnailPath();
            currentImage.choosed = true;
            currentImage.localPath = image.getUrl();
            currentImage.localImageUri = Uri.fromFile(new File(image.getUrl()))
                    .toString();
            currentImage.chooseTime = System.currentTimeMillis();
            selectedImages.add(currentImage);

            image.setChecked(true);
        }
       // On a removal, currentImage is the lookup key carrying only localPath, not the stored
       // entry.
       if(imageSelectedListener != null) {
           imageSelectedListener.onImageSlected(currentImage);
       }

        // The adapter is not notified, so the tapped cell's checkbox is set by hand; getView reads
        // isChecked again when the cell is rebound.
        CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
        cb.setChecked(image.isChecked());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling means AsyncTask skips onPostExecute, so showImages never runs against the
        // nulled fields below.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }


        // Clears the app-wide ImageLoader memory cache, not just this grid's images.
        ImageLoader.getInstance().getMemoryCache().clear();
        if (gridAdapter != null) {
            gridAdapter.clear();
            gridAdapter.notifyDataSetChanged();
        }
        gridAdapter = null;
        selectedImages = null;
        gridView = null;
    }

    public static void setOnImageSelectedListener(OnImageSelectedListener onImageSelectedListener) {
        imageSelectedListener = onImageSelectedListener;
    }

    class ImageGridAdapter extends ArrayAdapter<ImageBean> {

        private final DisplayImageOptions displayOptions;

        public ImageGridAdapter(Context context, List<ImageBean> imageUrls) {
            super(context, 0, imageUrls);
            int screenWidth = Application.instance.getScreentSize().getWidth();
            // Each cell targets a quarter of the screen width, for example 1080 px gives a 270 x
            // 270 decode size.
            int gridWidth = screenWidth / 4;
            displayOptions = ImageOptions.getDisplayImageOptions(new ImageSize(gridWidth, gridWidth));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommonViewHolder holder = CommonViewHolder.getViewHolder(getContext(),
                    convertView, parent, R.layout.grid_item, position);

            ImageView imageView = (ImageView) holder.getView(R.id.image_item);
            CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);

            ImageBean image = getItem(position);

            checkBox.setChecked(image.isChecked());
            ImageLoader.getInstance().displayImage("file://"
                    + image.getThumbnailPath(), imageView, displayOptions);

            return holder.getConvertView();
        }
    }

    class LocalImageLoadTask extends AsyncTask<Void, Void, List<ImageBean>> {

        @Override
        protected List<ImageBean> doInBackground(Void... params) {
            return loadLocalImages();
        }

        protected List<ImageBean> loadLocalImages() {
            // Runs on the background thread and reads the context and selectedImages fields.
            return ImageUrlUtils.getLocalImages(context, selectedImages);
        }

        @Override
        protected void onPostExecute(List<ImageBean> result) {
            showImages(result);
        }

        protected void showImages(List<ImageBean> result) {
            // A null or empty result leaves the grid without an adapter, and a null gridView skips
            // the adapter setup.
            if (result != null && result.size() > 0 && gridView != null) {
                gridAdapter = new ImageGridAdapter(context, result);
                gridView.setAdapter(gridAdapter);
            }
            showLoadingView(false);
            super.onPostExecute(result);
        }

    }

    // Inner Classes definitions area...
    public interface OnImageSelectedListener {
        /**
         * Called after each tap that changes the selection.
         */
        void onImageSlected(ChoosableImage image);
    }
}
