/*
 * Exception for failed image uploads whose message carries the upload details. getMessage joins
 * the constructor's description, when non-empty, directly to UploadInfo.toString(), when info is
 * present, with no separator between them. UploadInfo is a mutable holder of upload URL, source
 * path, image name, network, IP address, user phone number and a description of its own.
 */
package com.privolin.pplive.bugly;

import android.text.TextUtils;

/**
 * 上传图片异常
 */
public class ImageUploadException extends PPSJException {
    /**
     * The info object is held, not copied, so setter calls made after construction show in later
     * getMessage calls.
     */
    private UploadInfo uploadInfo;
    public ImageUploadException(String desc, UploadInfo info){
        super(desc);
        this.uploadInfo = info;
    }

    @Override
    public String getMessage() {
        String message = super.getMessage();
        StringBuilder stringBuilder = new StringBuilder("");
        // Example: description "upload failed" with only uploadUrl "u" set gives "upload
        // faileduploadUrl=u,sourcePath=null,imageName=null,network=null,ipAddr=null,phoneNumber=null,description=null";
        // with neither part it gives "".
        if (!TextUtils.isEmpty(message)) {
            stringBuilder.append(message);
        }
        if(uploadInfo != null){
            stringBuilder.append(uploadInfo.toString());
        }
        return stringBuilder.toString();
    }

    public static class UploadInfo {
        private String uploadUrl;
        private String sourcePath;
        private String imageName;
        private String network;
        private String ipAddr;
        private String userPhoneNum;
        private String description;

        public String getUploadUrl() {
            return uploadUrl;
        }

        public void setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
        }

        public String getSourcePath() {
            return sourcePath;
        }

        public void setSourcePath(String sourcePath) {
            this.sourcePath = sourcePath;
        }

        public String getImageName() {
            return imageName;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        public String getNetwork() {
            return network;
        }

        public void setNetwork(String network) {
            this.network = network;
        }

        public String getIpAddr() {
            return ipAddr;
        }

        public void setIpAddr(String ipAddr) {
            this.ipAddr = ipAddr;
        }

        public String getUserPhoneNum() {
            return userPhoneNum;
        }

        public void setUserPhoneNum(String userPhoneNum) {
            this.userPhoneNum = userPhoneNum;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder("");
            // The ""+ writes unset fields as "null"; userPhoneNum appears under the label
            // phoneNumber.
            stringBuilder.append("uploadUrl=")
                    .append(""+uploadUrl)
                    .append(",sourcePath=")
                    .append(""+sourcePath)
                    .append(",imageName=")
                    .append(""+imageName)
                    .append(",network=")
                    .append(""+network)
                    .append(",ipAddr=")
                    .append(""+ipAddr)
                    .append(",phoneNumber=")
                    .append(""+userPhoneNum)
                    .append(",description=")
                    .append(""+description);
            return stringBuilder.toString();
        }
    }
}
