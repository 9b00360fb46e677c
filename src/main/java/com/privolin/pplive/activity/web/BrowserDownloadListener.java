/*
 * Passes each download the page starts to another app by firing an ACTION_VIEW intent for its URL
 * from the Browser. The MIME type, size and other arguments are ignored. A failure, such as no app
 * matching the intent, is reported to CrashReporter with only its message.
 */
package com.privolin.pplive.activity.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.privolin.pplive.thirdparty.crash.CrashReporter;

class BrowserDownloadListener implements DownloadListener {

    final Browser browser;

    BrowserDownloadListener(Browser browser) {
        this.browser = browser;
    }

    @Override
    public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            browser.startActivity(intent);
        } catch (Exception e) {
            CrashReporter.postCatchedException(new Throwable("" + e.getMessage()));
        }
    }
}
