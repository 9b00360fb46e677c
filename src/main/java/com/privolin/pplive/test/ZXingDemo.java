/*
 * Test activity that shows the test_zxing_demo layout from the onCreate overload taking a
 * PersistableBundle; its onResume adds nothing to the base behaviour.
 */
package com.privolin.pplive.test;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.privolin.pplive.R;
import com.privolin.pplive.ui.ActivityBase;

public class ZXingDemo extends ActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        setContentView(R.layout.test_zxing_demo);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


}
