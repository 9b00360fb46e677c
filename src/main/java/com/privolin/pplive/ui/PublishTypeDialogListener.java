/*
 * On click, opens a dialog anchored to the bottom of the screen that lists three publish choices.
 * A pick is sent to PublishTypeSelectListener by its index, and the negative button goes to
 * DialogCancelListener.
 */
package com.privolin.pplive.ui;

import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;

import com.privolin.pplive.R;

class PublishTypeDialogListener implements View.OnClickListener{

    final FragmentFriendsDynamic fragment;

    PublishTypeDialogListener(FragmentFriendsDynamic friendsDynamic){
         this.fragment = friendsDynamic;
    }

    @Override
    public void onClick(View v) {
        // The order of these items fixes the indexes 0, 1 and 2 that PublishTypeSelectListener
        // switches on.
        String[] position = new String[]{"","",""};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(fragment.hostActivity,
                R.layout.dialog_list_item,position);
        AlertDialog typeDialog = new AlertDialog.Builder(fragment.hostActivity).setAdapter(arrayAdapter,new PublishTypeSelectListener(this))
                .setNegativeButton("", new DialogCancelListener(this)).create();

        // getWindow() is available once create() has run, so the gravity and the animation are set
        // before show().
        typeDialog.getWindow().setGravity(Gravity.BOTTOM);
        typeDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        typeDialog.show();
    }
}
