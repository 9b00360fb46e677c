/*
 * Handles a pick in the bank-type picker on the card-add fragment: it stores the chosen type's key
 * value as the bank name, shows it, and re-checks whether the next button may be enabled.
 */
package com.privolin.pplive.ui;

import android.text.TextUtils;

import com.bigkoo.pickerview.OptionsPickerView;
import com.privolin.pplive.model.BankCardType;

class BankCardSelectListener implements OptionsPickerView.OnOptionsSelectListener {

    final FragmentCreditCardAdd add;

    BankCardSelectListener(FragmentCreditCardAdd add) {
        this.add = add;
    }

    @Override
    public void onOptionsSelect(int x, int y, int z) {
        // Only the first column index is used, and y and z are ignored. x must be a valid index
        // into cardTypes.
        BankCardType bankCardType = add.cardTypes.get(x);
        String keyValue = bankCardType.getKeyValue();
        add.bankName = keyValue;
        add.cardTypeView.setText(keyValue);
        boolean cardEmpty = TextUtils.isEmpty(add.cardNumberInput.getText().toString());
        // Next is enabled only when the card number, bank name and branch name are all non-empty,
        // so picking a bank alone is not enough until a region has also been picked.
        add.nextButton.setEnabled(!cardEmpty && !TextUtils.isEmpty(add.bankName) && !TextUtils.isEmpty(add.branchName));
    }
}
