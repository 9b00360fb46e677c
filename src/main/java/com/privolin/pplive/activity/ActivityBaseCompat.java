/*
 * Empty subclass of AppCompatActivity that adds no fields or behavior.
 */
package com.privolin.pplive.activity;

import android.support.v7.app.AppCompatActivity;

public class ActivityBaseCompat extends AppCompatActivity {
}
