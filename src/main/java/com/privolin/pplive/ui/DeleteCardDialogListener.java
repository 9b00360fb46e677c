/*
 * Asks the server to delete the shown credit card when the confirm dialog's positive button is
 * pressed; the card fragment receives the result.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

import com.privolin.pplive.http.ApiManager;

    class DeleteCardDialogListener implements DialogInterface.OnClickListener{
        final FragmentCreditCardShow fragment;

        DeleteCardDialogListener(FragmentCreditCardShow fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog closes for every button, before the choice is checked.
            dialog.dismiss();

            if (DialogInterface.BUTTON_POSITIVE == which) {
                fragment.showDefaultLoading();
                // The card id is turned into a string by concatenation, and this listener's simple
                // class name is passed as the first argument.
                ApiManager.getHttpUtils().deleteCreditCard(getClass().getSimpleName(),
                        fragment.creditCard.getDmId() + "", fragment);
            }
        }
    }
