/*
 * Activity that lets the user pick one gallery image or take a new photo, returning it as a
 * "selected_image" extra with RESULT_OK. onCreate starts a worker HandlerThread whose TaskHandler2
 * first deletes hour-old camera temp files, then either loads the MediaStore list or, when a
 * cached list exists, shows that at once and re-queries. Each query result is cached and passed to
 * the UI thread through ImageListUpdater. Grid position 0 is a camera tile backed by a placeholder
 * ImageVO; tapping it checks the CAMERA permission before capturing into a temp file. initialize
 * must run before initMainHandler, which sends messages to taskHandler.
 */
package com.privolin.pplive.activity.image;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.privolin.pplive.Application;
import com.privolin.pplive.R;
import com.privolin.pplive.cache.CacheManager;
import com.privolin.pplive.model.ImageVO;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.util.DensityUtils2;
import com.privolin.pplive.util.FileUtils;
import com.privolin.pplive.util.PermissionUtils;
import com.privolin.pplive.util.ToastManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageSelector extends ActivityBase implements
		AdapterView.OnItemClickListener {

	private final int columnCount = 3;
	private final int spacingDp = 5;
	/**
	 * Camera captures are written here; the msgClean pass deletes files in it older than one hour.
	 */
	private final String tempDir = FileUtils.getRootPath() + "/temp";
	/**
	 * Matched in onActivityResult to recognise the capture result.
	 */
	private final int cameraRequestCode = 256;

	/**
	 * Message codes for TaskHandler2. msgLoad and msgRefresh run the same query; they differ only
	 * in whether a cached list was shown first.
	 */
	private final int msgClean = 1;
	private final int msgLoad = 2;
	private final int msgRefresh = 3;

	/**
	 * Checked in onRequestPermissionsResult before launching the camera.
	 */
	private final int permissionRequestCode = 1;

	/**
	 * Package-private so ImageListUpdater can reach the grid and adapter from its UI-thread
	 * runnable.
	 */
	GridView gridView;
	ImageAdapter imageAdapter;

	/**
	 * Kept so onDestroy can quit the worker thread.
	 */
	private Looper workerLooper;
	private TaskHandler2 taskHandler;
	/**
	 * Set by launchCamera and read in onActivityResult; null until a capture is started.
	 */
	private File cameraFile;

	public ImageSelector() {
	}

	/**
	 * getLooper blocks until the thread's looper exists, so taskHandler works at once. The clean
	 * message is queued first on a single looper, so the temp purge finishes before any gallery
	 * query runs.
	 */
	public void initialize() {
		HandlerThread thread = new HandlerThread("Image Task");
		thread.start();

		workerLooper = thread.getLooper();
		taskHandler = new TaskHandler2(workerLooper);
		taskHandler.sendEmptyMessage(msgClean);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarMiddleTitle(R.string.selecte_image);

		// Must precede initMainHandler, because that path sends messages to taskHandler.
		initialize();
		initMainHandler();
	}

	private void initMainHandler() {
		if (gridView == null) {
			gridView = new GridView(this);
		}

		addContentView(gridView);

		gridView.setNumColumns(columnCount);
		gridView.setVerticalSpacing(DensityUtils2.dip2px(spacingDp));
		gridView.setHorizontalSpacing(DensityUtils2.dip2px(spacingDp));
		gridView.setOnItemClickListener(this);

		ensureContentContainer();
	}

	/**
	 * With a cached list the grid shows it immediately and msgRefresh re-queries in the background
	 * to pick up new photos. Without one the grid stays empty until the msgLoad result reaches
	 * ImageListUpdater, which then creates the adapter.
	 */
	private void ensureContentContainer() {
		ArrayList<ImageVO> images = (ArrayList<ImageVO>) CacheManager
				.sharedInstance().get("gallery_images");
		if (null == images) {
			taskHandler.sendEmptyMessage(msgLoad);
		} else {
			imageAdapter = new ImageAdapter(images);
			gridView.setAdapter(imageAdapter);
			taskHandler.sendEmptyMessage(msgRefresh);
		}
	}

	/**
	 * Runs on the worker thread. Rows come newest first by DATE_TAKEN and only rows passing
	 * isValidImage are kept, after element 0, the camera tile's placeholder. A null cursor yields
	 * only the placeholder.
	 */
	private ArrayList<ImageVO> queryGalleryImages() {
		ContentResolver resolver = this.getContentResolver();
		String[] columns = new String[] { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DATE_TAKEN,
				MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT };
		String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";

		Cursor cursor = resolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
				null, orderBy);

		ArrayList<ImageVO> images = new ArrayList<ImageVO>();
		images.add(new ImageVO());
		// A null cursor fails this check on the first pass, so the loop is skipped.
		while (null != cursor && cursor.moveToNext()) {
			int idxData = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			int idxDateTaken = cursor
					.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
			int idxWidth = cursor
					.getColumnIndex(MediaStore.Images.Media.WIDTH);
			int idxHeight = cursor
					.getColumnIndex(MediaStore.Images.Media.HEIGHT);

			String path = cursor.getString(idxData);
			long dateTaken = cursor.getLong(idxDateTaken);
			int width = cursor.getInt(idxWidth);
			int height = cursor.getInt(idxHeight);

			ImageVO imageInfo = new ImageVO();
			imageInfo.setDateTaken(dateTaken);
			imageInfo.setPath(path);
			imageInfo.setWidth(width);
			imageInfo.setHeight(height);

			if (isValidImage(imageInfo)) {
				images.add(imageInfo);
			}

			// The formatted date is used only in the log line and does not affect the list.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Calendar cd = Calendar.getInstance();
			cd.setTimeInMillis(dateTaken);

			Logger.e("c",
					path + "---" + simpleDateFormat.format(cd.getTime())
							+ "----->" + width + "-" + height);
		}

		if (null != cursor) {
			cursor.close();
		}

		return images;
	}

	/**
	 * Keeps rows with a non-empty path not ending in ".gif" where at least one side is 200 px or
	 * more. For example, 150x300 passes and 150x150 fails. Rows with zero or unknown sizes fail.
	 * The suffix check is case-sensitive.
	 */
	protected boolean isValidImage(ImageVO imageInfo) {
		return imageInfo != null && !TextUtils.isEmpty(imageInfo.getPath())
				&& !imageInfo.getPath().endsWith(".gif")
				&& (imageInfo.getWidth() >= 200 || imageInfo.getHeight() >= 200);
	}

	/**
	 * Creates an empty file named by the current millis in tempDir, then asks a camera app to
	 * write to that file's Uri. Any exception, including a missing camera activity, ends in a
	 * toast with no result.
	 */
	private void launchCamera() {
		String fileName = "temp_" + System.currentTimeMillis() + ".jpeg";

		try {
			FileUtils.createFile(tempDir + File.separator + fileName);
			// Stored so onActivityResult can find the capture.
			cameraFile = new File(tempDir, fileName);
			Uri imageUri = Uri.fromFile(cameraFile);

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

			startActivityForResult(intent, cameraRequestCode);
		} catch (Exception e) {
			e.printStackTrace();
			ToastManager.getInstance().makeToast(this, "无法打开相机");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the camera tile; every other position returns that ImageVO and closes the
		// activity.
		if (0 == position) {
			// Runtime permissions apply from API 23; on older versions the camera launches
			// directly.
			if (Build.VERSION.SDK_INT >= 23) {
				if (PermissionUtils.isGranted(this,
						Manifest.permission.CAMERA)) {
					launchCamera();
				} else {
					// After an earlier denial a dialog offers to open app settings instead of
					// asking again. Otherwise the system prompt is shown and its answer arrives in
					// onRequestPermissionsResult.
					if (ActivityCompat.shouldShowRequestPermissionRationale(
							this, Manifest.permission.CAMERA)) {
						showYesNoDialog(getString(R.string.to_setting),
								getString(R.string.cancel),
								getString(R.string.tip_grant_camera_permission),
								new SettingsClickListener(this));
					} else {
						ActivityCompat
								.requestPermissions(
										this,
										new String[] { Manifest.permission.CAMERA },
										permissionRequestCode);
					}
				}
			} else {
				launchCamera();
			}
		} else {
			// Items can only be clicked once an adapter is set, so imageAdapter is non-null here.
			ImageVO imageInfo = (ImageVO) imageAdapter.getItem(position);
			Intent intent = new Intent();
			intent.putExtra("selected_image", imageInfo);
			setResult(Activity.RESULT_OK, intent);

			finish();
		}
	}

	/**
	 * Cell height is (widthPixels - spacingDp*(columnCount+1)) / columnCount. On a 1080 px wide
	 * screen that is (1080 - 5*4)/3 = 353 px; the width follows the column.
	 */
	private ImageView createGridItemView() {
		ImageView imageVIew = new ImageView(this);
		// Context.getDrawable(int) exists only from API 21, hence the resource call below that.
		if (Build.VERSION.SDK_INT >= 21) {
			imageVIew.setBackground(this.getDrawable(R.drawable.setting_item_view_bg));
		} else {
			imageVIew.setBackgroundResource(R.drawable.setting_item_view_bg);
		}
		
		imageVIew.setScaleType(ImageView.ScaleType.FIT_XY);
		int pad = DensityUtils2.dip2px(5);
		imageVIew.setPadding(pad, pad, pad, pad);

        Resources resources = Application.sharedInstance().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        AbsListView.LayoutParams aParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (width - (spacingDp * (columnCount + 1))) / columnCount);
		imageVIew.setLayoutParams(aParams);

		return imageVIew;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful capture whose file exists returns a result. Otherwise the selector
		// stays open and the temp file is left for a later msgClean pass.
		if (cameraRequestCode == requestCode && RESULT_OK == resultCode) {
			if (cameraFile != null && cameraFile.exists()) {
				ImageVO imageInfo = new ImageVO();
				imageInfo.setPath(cameraFile.getAbsolutePath());
				// The file's modification time stands in for the date taken.
				imageInfo.setDateTaken(cameraFile.lastModified());

				// Read the image dimensions without decoding the pixels.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(cameraFile.getPath(), options);
				imageInfo.setWidth(options.outWidth);
				imageInfo.setHeight(options.outHeight);

				Intent intent = new Intent();
				intent.putExtra("selected_image", imageInfo);
				setResult(Activity.RESULT_OK, intent);

				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Quitting drops queued messages. A query already running still finishes and posts its UI
		// update.
		if (workerLooper != null) {
			workerLooper.quit();

			workerLooper = null;
		}
	}

	// ------------------------------------------------------------------
	// callback onRequestPermissionsResult
	// ------------------------------------------------------------------
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);

		// Relaunches the camera only on a grant. A denial, or an empty result from a cancelled
		// prompt, does nothing.
		if (permissionRequestCode == requestCode
				&& grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			launchCamera();
		}
	}

	/**
	 * Holds the list by reference; after setImages the caller must call notifyDataSetChanged for
	 * the grid to update.
	 */
	class ImageAdapter extends BaseAdapter {
		private ArrayList<ImageVO> images;

		public ImageAdapter(ArrayList<ImageVO> images) {
			this.images = images;
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so ids carry no meaning here.
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			View itemView = view;
			// Recycled cells are reused as they are; only new ones are built.
			if (itemView == null) {
				itemView = createGridItemView();
			}

			ImageVO image = images.get(position);
			// Position 0 always shows the camera icon; list element 0 is its placeholder.
			if (position == 0) {
				// camera icon is fixed at position 0
				((ImageView) itemView).setImageResource(R.drawable.rc_ic_camera);
			} else {
				loadThumbnail(image, (ImageView) itemView);
			}

			return itemView;
		}

		/**
		 * Paths in the list past element 0 are non-empty because isValidImage filtered them.
		 */
		private void loadThumbnail(ImageVO image, ImageView view) {
			String path = image.getPath();

			if (!TextUtils.isEmpty(path)) {
                Resources resources = Application.sharedInstance().getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                int imageW = dm.widthPixels;
                int width = (imageW - (spacingDp * (columnCount + 1))) / columnCount;

                float scale = 1f;
                int originImgW = image.getWidth();
                int originImgH = image.getHeight();
                if (originImgW > 0 && originImgH > 0) {
					// The thumbnail fraction is the larger of cell/width and cell/height, capped
					// at 1, so the smaller image side comes out near the cell size. For example, a
					// 353 px cell and a 4000x3000 photo give max(0.088, 0.118) = 0.118.
					scale = ((float)width) / originImgW;
					float scaleH = ((float)width) / originImgH;
					scale = scale > scaleH ? scale : scaleH;
					scale = scale > 1f ? 1f : scale;
                } else {
					// unknown dimensions: use a small thumbnail
					scale = 0.1f;
                }

                Glide.with(ImageSelector.this).load(path)
                        .thumbnail(scale)
						.bitmapTransform(
								new RoundedCornersTransformation(ImageSelector.this, DensityUtils2.dip2px(10),
										0)).centerCrop().crossFade()
						.into(view);
			}
		}

		public void setImages(ArrayList<ImageVO> images) {
			this.images = images;
		}
	}

	/**
	 * Worker class running background.
	 * */
	final class TaskHandler2 extends Handler {

		/**
		 * Exposes the outer activity to ImageListUpdater, which receives only this handler.
		 */
		final ImageSelector imageSelector = ImageSelector.this;

		public TaskHandler2(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Runs on the worker looper, off the UI thread.
			switch (msg.what) {
			case msgClean:
				File tempFile = new File(tempDir);
				File[] files = tempFile.listFiles();

				// listFiles returns null when tempDir is missing or not a directory, in which case
				// nothing is deleted.
				if (files != null && tempFile.length() > 0) {
					for (final File f : files) {
						long currentTime = System.currentTimeMillis();
						long fileTime = f.lastModified();
						long periodTime = currentTime - fileTime;
						// 60 * 60 * 1000 = 3,600,000 ms.
						long periodThreshold = 60 * 60 * 1000; // one hour
						if (periodTime > periodThreshold) {
							// Delete the photo file older than one hour.
							f.delete();
						}
					}
				}
				break;

			case msgLoad:
			case msgRefresh:
				// The result replaces the cache entry and is handed to the UI thread, since the
				// adapter and grid must only be changed there.
				final ArrayList<ImageVO> images = queryGalleryImages();

				CacheManager.sharedInstance().put("gallery_images", images);

				runOnUiThread(new ImageListUpdater(this, images));
				break;
			}
		}
	}
}
