/*
 * Writes lists and single objects as Java-serialized files named <name>.data in one shared cache
 * directory, and reads them back on the calling thread. Writes go through storeListData or
 * storeData, which start an AsyncTask whose doInBackground calls saveListToFile or saveDataToFile
 * and then logs the directory size from getDirSize. Lists are also merged into one static
 * in-memory list tagged with a single class object, which getListData returns instead of the file
 * when asked and the class matches. All of this state is static, so every caller shares the same
 * memory list.
 */
package com.privolin.pplive.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CacheManager<T> {

	private final static String TAG = CacheManager.class.getSimpleName();

	/**
	 * Replaced, never changed in place: storeToMemory always assigns a fresh list, so a reference
	 * handed out earlier keeps its old contents.
	 */
	private static volatile List memoryList;
	/**
	 * Class tag for memoryList; memory holds data of one class at a time, with no regard to file
	 * name.
	 */
	private static Class memoryClass;
	private static CacheManager instance;
	private static Context context;

	private CacheManager() {

	}

	public static CacheManager getInstance(Context ctx) {
		if (instance == null) {
			synchronized (CacheManager.class) {
				instance = new CacheManager();
			}
		}

		// Only the first call's application context is kept; later ctx arguments are ignored.
		if (context == null) {
			context = ctx.getApplicationContext();
		}

		return instance;
	}

	/**
	 * 所有用户使用统一的缓存文件夹
	 */
	private String getCacheDirPath() {
		return FileUtils.getTextCacheDir();
	}

	/**
	 * 
	 * @param list
	 *            要存储的数据
	 * @param name
	 *            数据的文件名称
	 * @param clazz
	 *            泛型的类型
	 */
	private <T> void saveListToFile(List<T> list, String name, Class<T> clazz) {

		// Merges the list into memory on every save, whatever stored2Memory the caller passed.
		storeToMemory(list, clazz);

		File dirFile = new File(getCacheDirPath());
		ObjectOutputStream out = null;
		try {
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			File cacheFile = new File(dirFile, name);

			// createNewFile leaves an existing file in place, but FileOutputStream truncates it,
			// so an old list is fully overwritten.
			cacheFile.createNewFile();

			LogUtils.i(TAG, "store list to cache, file name = "
					+ cacheFile.toString());
			LogUtils.i(TAG, "store to cache, data size = " + list.size());

			out = new ObjectOutputStream(new FileOutputStream(cacheFile));
			out.writeObject(list);
			out.close();
		} catch (IOException e) {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			e.printStackTrace();

		}

	}

	private <T> void saveDataToFile(Object data, String name) {

		File dirFile = new File(getCacheDirPath());
		ObjectOutputStream out = null;
		try {
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}

			File cacheFile = new File(dirFile, name);
			if (cacheFile.exists()) {
				cacheFile.delete();
			}

			cacheFile.createNewFile();

			LogUtils.i(TAG, "store data to cache, file name = "
					+ cacheFile.toString());
			LogUtils.i(TAG, "store data to cache, object = " + data.toString());

			out = new ObjectOutputStream(new FileOutputStream(cacheFile));
			out.writeObject(data);
			out.close();
		} catch (IOException e) {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();

		}
	}

	private <T> List<T> loadListFromFile(Class<T> clazz, String fileName) {

		// fileName is the base name; buildFileName appends ".data" here, matching the name the
		// store tasks write.
		File cacheFile = new File(getCacheDirPath(), buildFileName(fileName));
		List<T> dataList = null;
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(
					cacheFile));
			// The cast needs the file to hold an ArrayList; a read error or unknown class leaves
			// dataList null, which is returned.
			dataList = (ArrayList<T>) in.readObject();
			LogUtils.i(TAG, "get from cache, data size = " + dataList.size());
			LogUtils.i(TAG, "file name = " + cacheFile.toString());
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			FileUtils.close(in);
		}

		return dataList;
	}

	private <T> Object loadDataFromFile(Class<T> clazz, String fileName) {

		File cacheFile = new File(getCacheDirPath(), buildFileName(fileName));
		Object dataObject = null;
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(
					cacheFile));
			dataObject = in.readObject();

			LogUtils.i(TAG, "file name = " + cacheFile.toString());

			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			FileUtils.close(in);
		}

		return dataObject;
	}

	private boolean fileExists(String fileName) {
		File cacheFile = new File(getCacheDirPath(), buildFileName(fileName));
		return cacheFile.exists();
	}

	private <T> boolean storeToMemory(List<T> list, Class clazz) {
        Log.e(TAG,"store2Memory");
        if (memoryList == null) {
            memoryList = new ArrayList();
        }

        if (memoryClass == null) {
            memoryClass = clazz;
        }

        Log.e(TAG, memoryClass == clazz ? "同一个类型" : "不同类型");

        // Example: memory holds [a, b] of class X; storing [c] as X gives [a, b, c], while storing
        // [d] as Y then switches the tag to Y and holds only [d]. An empty list changes nothing
        // beyond creating the list and setting a missing tag.
        if (memoryClass != null && list != null && list.size() > 0
                && memoryClass != null && memoryClass == clazz) {
            List merged = new ArrayList(memoryList);
            merged.addAll(list);
            memoryList = merged;
        } else if (memoryClass != null && list != null && list.size() > 0
                && memoryClass != null && memoryClass != clazz) {
            memoryClass = clazz;
            memoryList = null;
            memoryList = new ArrayList(list);
        }

        Log.e(TAG, "store to memory, data size: " + list.size());
        return memoryList != null && memoryList.size() > 0;
	}

	private <T> boolean isSameMemoryClass(Class<T> clazz) {
		return memoryClass != null && memoryClass == clazz;
	}

	public <T> List<T> getListData(Class<T> clazz, String fileName,
			boolean stored2Memory) {
		// Returns the shared memory list itself, not a copy, and it is keyed by class only: after
		// storing [x] under "a" and [y] under "b" with the same class, asking for "a" returns [x,
		// y].
		if (stored2Memory && isSameMemoryClass(clazz)) {
			return memoryList;
		}

		// Falls back to disk, returning null when the file is absent or cannot be read.
		if (fileExists(fileName)) {
			return loadListFromFile(clazz, fileName);
		} else {
			return null;
		}
	}

	public <T> Object getData(Class<T> clazz, String fileName,
			boolean stored2Memory) {
		// Always read from disk; single objects are never kept in memory.
		if (fileExists(fileName)) {
			return loadDataFromFile(clazz, fileName);
		} else {
			return null;
		}
	}

	/**
	 * 异步存入磁盘缓存, stored2Memory 为 true 时同时存入内存
	 */
	public void storeListData(List<T> list, Class<T> clazz, String fileName,
			boolean stored2Memory) {
		// The write happens off the calling thread, so reading the same name right after this call
		// may still find the old file or none.
		StoreListTask storeListTask = new StoreListTask(list, clazz, fileName,
				stored2Memory);
		storeListTask.execute();
	}

	public void storeData(Object data, String fileName, boolean stored2Memory) {
		StoreDataTask storeDataTask = new StoreDataTask(data, fileName,
				stored2Memory);
		storeDataTask.execute();
	}

	class StoreListTask extends AsyncTask<Void, Void, Void> {

		private List<T> dataList;
		private Class<T> dataClass;
		private String fileName;
		private boolean keepInMemory;

		public StoreListTask(List<T> data, Class<T> clazz, String fileName,
				boolean stored2Memory) {
			this.dataList = data;
			this.dataClass = clazz;
			this.fileName = fileName;
			this.keepInMemory = stored2Memory;
		}

		@Override
		protected Void doInBackground(Void... args) {
			saveListToFile(dataList, buildFileName(fileName), dataClass);
			// saveListToFile has already made dataClass the memory class for a non-empty list, so
			// this branch runs only for an empty list while another class holds the tag.
			if (keepInMemory && !isSameMemoryClass(dataClass)) {
				storeToMemory(dataList, dataClass);
			}

			double cacheSize = getDirSize(new File(getCacheDirPath()));
			LogUtils.i(TAG, "cache size = " + cacheSize);
			return null;
		}
	}

	class StoreDataTask extends AsyncTask<Void, Void, Void> {
		private Object data;
		private String fileName;
		private boolean keepInMemory;

		public StoreDataTask(Object data, String fileName, boolean stored2Memory) {
			this.data = data;
			this.fileName = fileName;
			this.keepInMemory = stored2Memory;
		}

		@Override
		protected Void doInBackground(Void... args) {
			saveDataToFile(data, buildFileName(fileName));

			double cacheSize = getDirSize(new File(getCacheDirPath()));
			LogUtils.i(TAG, "cache size = " + cacheSize);

			return null;
		}
	}

	private <T> String buildFileName(String fileName) {
		// Example: "feed" becomes "feed.data"; every read and write maps names this way.
		StringBuilder sb = new StringBuilder(fileName + ".data");

		return sb.toString();
	}

	public static double getDirSize(File file) {
		// 判断文件是否存在
		if (file.exists()) {
			// 如果是目录则递归计算其内容的总大小
			if (file.isDirectory()) {
				File[] children = file.listFiles();
				double size = 0;
				for (File f : children) {
					size += getDirSize(f);
				}
				return size;
			} else {
				// 如果是文件则直接返回其大小,以“兆”为单位
				double size = (double) file.length() / 1024 / 1024;
				return size;
			}
		} else {
			LogUtils.i(TAG, "文件或者文件夹不存在，请检查路径是否正确！");
			return 0.0;
		}
	}
}
