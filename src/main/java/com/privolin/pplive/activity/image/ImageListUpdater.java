/*
 * Runnable that the worker handler posts to the UI thread with a new gallery list. On the first
 * result it creates an ImageAdapter and sets it on the grid; after that it swaps the list into the
 * existing adapter and notifies it so the grid redraws.
 */
package com.privolin.pplive.activity.image;

import java.util.ArrayList;

class ImageListUpdater implements Runnable {

    final ImageSelector.TaskHandler2 taskHandler;

    final ArrayList list;


    ImageListUpdater(ImageSelector.TaskHandler2 taskHandler,
                     ArrayList list) {
        this.taskHandler = taskHandler;
        this.list = list;
    }


    @Override
    public void run() {
        // Null here only when no cached list existed at startup, so this is the first result.
        if (taskHandler.imageSelector.imageAdapter == null) {
            taskHandler.imageSelector.imageAdapter = taskHandler.imageSelector.new ImageAdapter(list);
            taskHandler.imageSelector.gridView.setAdapter(taskHandler.imageSelector.imageAdapter);
        } else {
            taskHandler.imageSelector.imageAdapter.setImages(list);
            taskHandler.imageSelector.imageAdapter.notifyDataSetChanged();
        }
    }
}
