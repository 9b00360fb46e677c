/*
 * Adds a camera button to the chat input. A click creates an empty file, starts the camera with
 * that file as output and keeps its uri; when the camera returns OK, that uri is sent to the
 * current conversation as an image message. The uri field is what links the click to the later
 * result, so only the latest click's file is sent.
 */
package com.privolin.pplive.thirdparty.rongcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.privolin.pplive.util.FileUtils;
import com.privolin.pplive.util.LogUtils;

import java.io.File;
import java.io.IOException;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

/**
 * The chat input button for the camera: the photo taken is sent into the conversation as an image
 * message.
 */
public class CustomInputProvider extends InputProvider.ExtendProvider {
    static final String TAG = "CustomInputProvider";
    private static final int REQUEST_CAMERA = 2;

    private Uri photoUri;

    public CustomInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "拍照";
    }

    @Override
    public void onPluginClick(View view) {
        // The name carries the current time in milliseconds, so each click gets a new file under
        // the temp folder of the app root.
        File photo = new File(FileUtils.getRootPath() + "/temp", "camera_" + System.currentTimeMillis() + ".jpeg");
        try {
            FileUtils.createFile(photo.getPath());
        } catch (IOException e) {
            // Without the file the camera has nowhere to write, so the click ends here without
            // starting it.
            LogUtils.e(TAG, e);
            return;
        }
        photoUri = Uri.fromFile(photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Conversation conversation = getCurrentConversation();
        // A cancelled capture, a different request code or no open conversation sends nothing.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && conversation != null) {
            new Listener(conversation).onPhotoTaken(photoUri);
        }
    }

    /**
     * Sends a photo taken for one conversation.
     */
    static class Listener {
        final Conversation conversation;

        Listener(Conversation conversation) {
            this.conversation = conversation;
        }

        void onPhotoTaken(Uri photo) {
            // The photo uri is passed to ImageMessage.obtain for both of its uri arguments; the
            // send outcome is handled by CameraPhotoSendCallback, which is given this Listener.
            RongIMClient.getInstance().sendImageMessage(conversation.getConversationType(), conversation.getTargetId(),
                    ImageMessage.obtain(photo, photo), null, null, new CameraPhotoSendCallback(this));
        }
    }
}
