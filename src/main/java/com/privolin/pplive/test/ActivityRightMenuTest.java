/*
 * Image picker screen: it reads an initial selection from the launching intent and loads image
 * entries on a background thread through ImageLoadTask. The entries appear in a grid of thumbnails
 * with checkboxes, and a tap flips an entry's checked flag. The right menu
 * (ConfirmMenuClickListener) collects the checked URLs through initMainHandler and returns them as
 * the activity result. imageBeans is the list that the click handler and the result code read.
 */
package com.privolin.pplive.test;

import android.content.Context;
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
import com.privolin.pplive.R;
import com.privolin.pplive.adapter.CommonViewHolder;
import com.privolin.pplive.model.ImageBean;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.customeview.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityRightMenuTest extends ActivityBase implements AdapterView.OnItemClickListener {

    private List<ImageBean> imageBeans;
    private GridView gridView;
    private List<String> selectedPaths;
    private ImageGridAdapter imageAdapter;
    private Context context3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_dynamic_image_growser_layout);
        context3 = this;
        imageBeans = new ArrayList<>();
        // The selected paths arrive as a serializable extra and are only passed to
        // ImageUrlUtils.getImagePaths, which builds the entries to show.
        selectedPaths = (ArrayList<String>) getIntent().getSerializableExtra("com.yw01.lovefree.ui_extra_key_selected_image_list");
        gridView = (GridView) findViewById(R.id.gridview);
        // Items appear only once onPostExecute sets the adapter, so a tap cannot arrive before
        // imageBeans is filled.
        new ImageLoadTask().execute();

        setToolbarMiddleTitle("选择图片");
        setToolBarRightMenu("确定", new ConfirmMenuClickListener(this));

        gridView.setOnItemClickListener(this);
    }

    /**
     * Walks imageBeans in grid order and returns a new list of the URLs whose entry is checked,
     * empty if none are.
     */
    final List<String> initMainHandler(){
        List<String> temp = new ArrayList<>();
        for (int i = 0; i < imageBeans.size(); i++) {
            ImageBean bean = imageBeans.get(i);
            if (bean.isChecked()) {
                temp.add(bean.getUrl());
            }
        }
        return temp;
    }

    /**
     * The position indexes imageBeans directly because the adapter shows the same entries in the
     * same order. The checkbox is updated by hand so the cell changes without a redraw, and
     * getView restores it from the bean later.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageBean bean = imageBeans.get(position);
        CheckBox check = (CheckBox) view.findViewById(R.id.checkbox);
        bean.setChecked(!bean.isChecked());
        check.setChecked(bean.isChecked());
    }

    class ImageGridAdapter extends ArrayAdapter<ImageBean> {
        private final DisplayImageOptions displayOptions;

        public ImageGridAdapter(Context context, List<ImageBean> objects) {
            super(context, 0, objects);
            displayOptions = ImageUrlUtils.initImageLoader(0, 0, true, true);
        }

        @Override
        public View getView(int posion, View convertView, ViewGroup parent) {
            // CommonViewHolder supplies a reused or freshly inflated cell, so the checkbox must be
            // set from the bean on every call or a reused cell would show another image's state.
            CommonViewHolder viewHolder = CommonViewHolder.getViewHolder(getContext(), convertView, parent, R.layout.grid_item_test, posion);
            ImageView iv = (ImageView) viewHolder.getView(R.id.image_item);
            CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.checkbox);
            ImageBean item = getItem(posion);
            checkBox.setChecked(item.isChecked());
            ImageLoader.getInstance().displayImage("file://"
                    + item.getUrl(), iv, displayOptions);

            return viewHolder.getConvertView();
        }
    }

    class ImageLoadTask extends AsyncTask<Void, Void, List<ImageBean>> {

        /**
         * Override this method to perform a computation on a background thread.
         * The specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p/>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param params The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected List<ImageBean> doInBackground(Void... params) {
            // Runs off the UI thread and reads only context3 and selectedPaths; imageBeans and the
            // grid are left to onPostExecute.
            return loadImages(params);
        }

        protected List<ImageBean> loadImages(Void... params) {
            return ImageUrlUtils.getImagePaths(context3, selectedPaths);
        }

        @Override
        protected void onPostExecute(List<ImageBean> imageBeans) {
            onImagesLoaded(imageBeans);
        }

        /**
         * Runs on the UI thread. It copies the loaded entries into imageBeans for the click and
         * result code, then builds the adapter on the returned list itself.
         */
        protected void onImagesLoaded(List<ImageBean> imagePaths) {
            imageBeans.addAll(imagePaths);
            imageAdapter = new ImageGridAdapter(context3, imagePaths);
            gridView.setAdapter(imageAdapter);
            super.onPostExecute(imagePaths);
        }

    }

}
