// Stand-in for the Baidu auto-update SDK: the prompt screen (type 1 offer with Ignore, 2 install, 3 retry); needs a manifest entry.
package com.baidu.autoupdatesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

public class ConfirmDialoigActivity extends Activity {
    public interface DialogListener {
        void onIgnoreUpdate();

        void onAction();

        void onClose();
    }

    private static DialogListener pending;

    /** msg and desc may hold simple HTML; onClose follows every choice. */
    public static void show(Context context, int type, String msg, String desc, DialogListener listener) {
        pending = listener;
        context.startActivity(new Intent(context, ConfirmDialoigActivity.class).putExtra("type", type)
                .putExtra("msg", msg).putExtra("desc", desc).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final DialogListener listener = pending;
        pending = null;
        if (listener == null) {
            finish();
            return;
        }
        Intent intent = getIntent();
        String msg = intent.getStringExtra("msg");
        String desc = intent.getStringExtra("desc");
        String text = (msg == null ? "" : msg) + (desc == null ? "" : "<br>" + desc);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(Html.fromHtml(text))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAction();
                    }
                });
        if (intent.getIntExtra("type", 0) == 1) {
            builder.setNeutralButton("忽略该版本", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onIgnoreUpdate();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onClose();
                finish();
            }
        });
        dialog.show();
    }
}
