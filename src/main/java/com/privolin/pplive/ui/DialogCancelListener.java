/*
 * Listener for the negative button of the publish-type dialog. Its body is empty because
 * AlertDialog closes itself after any button click.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener{

    final PublishTypeDialogListener parent;

    DialogCancelListener(PublishTypeDialogListener ptl){
          this.parent = ptl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
