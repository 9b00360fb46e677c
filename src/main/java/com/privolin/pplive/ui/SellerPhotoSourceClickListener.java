/*
 * Handles the choice between camera and gallery for the seller avatar. Position 1 opens the
 * gallery with request code 7. Position 0 opens the camera with request code 6 when both camera
 * and storage permissions are held. Otherwise it works out which of the two are missing and either
 * shows a settings tip or requests them with code 4. The permission result goes to the fragment's
 * own callback, since the fragment makes the request.
 */
package com.privolin.pplive.ui;

import android.Manifest;

import com.privolin.pplive.R;
import com.privolin.pplive.ui.customeview.ImageUrlUtils;
import com.privolin.pplive.util.PermissionUtils;
import com.privolin.pplive.wigdet.ListDialog;

// 选择头像来源：拍照或相册
class SellerPhotoSourceClickListener implements ListDialog.ItemWithDialogClickListener {
    final FragmentSellerAccountInfo fragment;

    SellerPhotoSourceClickListener(FragmentSellerAccountInfo fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositionClick(int position, ListDialog dialog) {
        String[] permissions;
        switch (position) {
            case 0:
                if (PermissionUtils.isGranted(fragment.getContext(), new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                })) {
                    ImageUrlUtils.captureForResult(fragment, 6);
                } else {
                    // Starts by assuming both are missing, then narrows the list. For example,
                    // with CAMERA already granted only WRITE_EXTERNAL_STORAGE remains, and with
                    // storage granted only CAMERA remains.
                    permissions = new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                    if (PermissionUtils.isGranted(fragment.getContext(), Manifest.permission.CAMERA)) {
                        permissions = new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
                    }
                    if (PermissionUtils.isGranted(fragment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        permissions = new String[]{
                                Manifest.permission.CAMERA
                        };
                    }
                    boolean showTip = false;
                    String requestPermission;
                    // With both missing, the tip is shown only when the rationale is true for both
                    // permissions. If either is false, the permissions are requested directly.
                    if (permissions.length > 1) {
                        showTip = !fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                                || !fragment.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) ?
                                false : true;
                        requestPermission = fragment.getString(R.string.tip_grant_camera_and_external_storage);
                    } else {
                        // With one missing, that permission's own rationale decides, and the tip
                        // text names that permission.
                        showTip = fragment.shouldShowRequestPermissionRationale(permissions[0]);
                        if (Manifest.permission.CAMERA.equals(permissions[0])) {
                            requestPermission = fragment.getString(R.string.tip_grant_camera_permission);
                        } else {
                            requestPermission = fragment.getString(R.string.tip_grant_access_external_storage);
                        }
                    }
                    // Both branches return, so the list dialog stays open while the tip or the
                    // system prompt is shown.
                    if (showTip) {
                        fragment.hostActivity.showYesNoDialog(fragment.getString(R.string.to_setting),
                                fragment.getString(R.string.cancel),
                                requestPermission, new SellerPermissionSettingsListener(this));
                        return;
                    } else {
                        fragment.requestPermissions(permissions, 4);
                        return;
                    }
                }
                break;
            case 1:
                ImageUrlUtils.openGalleryForResult(fragment, 7);
                break;
            default:
        }
        // Reached after the gallery launch, the direct camera launch, or an unknown position.
        dialog.dismiss();
    }
}
