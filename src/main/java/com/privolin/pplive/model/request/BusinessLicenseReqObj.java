/*
 * Request object carrying a single business license name, readable directly as a public field or
 * through its accessor pair.
 */
package com.privolin.pplive.model.request;

public class BusinessLicenseReqObj extends ReqObj {

    public String businessLicenseName;

    public String getBusinessLicenseName() {
        return businessLicenseName;
    }

    public void setBusinessLicenseName(String businessLicenseName) {
        this.businessLicenseName = businessLicenseName;
    }

    @Override
    public String toString() {
        // Returns the inherited text unchanged; the license name is not appended.
        StringBuilder builder  = new StringBuilder(super.toString());
        return builder.toString();
    }
}
