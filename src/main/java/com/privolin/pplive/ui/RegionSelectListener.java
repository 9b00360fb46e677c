/*
 * Handles a pick in the province and city picker on the card-add fragment: it stores the pair as
 * the branch name and re-checks whether next may be enabled.
 */
package com.privolin.pplive.ui;

import android.text.TextUtils;

import com.bigkoo.pickerview.OptionsPickerView;
import com.privolin.pplive.model.RegionNew;

import java.util.List;

class RegionSelectListener implements OptionsPickerView.OnOptionsSelectListener {
    final FragmentCreditCardAdd add;

    RegionSelectListener(FragmentCreditCardAdd add) {
        this.add = add;
    }

    @Override
    public void onOptionsSelect(int x, int y, int z) {
        RegionNew region = add.regions.get(x);
        List<RegionNew> sub1 = region.getRegions();
        // y indexes the chosen province's sub-regions, and z is ignored; both x and y must be in
        // range.
        RegionNew subRegion = sub1.get(y);
        String province = region.getName();
        String city = subRegion.getName();
        // Province and city are joined by one space; for example, A and B give "A B".
        add.branchName = province + " " + city;
        add.openAddrView.setText(add.branchName);
        boolean cardEmpty = TextUtils.isEmpty(add.cardNumberInput.getText().toString());
        // This uses the same rule as the bank picker: the card number, bank and branch must all be
        // filled.
        add.nextButton.setEnabled(!cardEmpty && !TextUtils.isEmpty(add.bankName) && !TextUtils.isEmpty(add.branchName));
    }
}
