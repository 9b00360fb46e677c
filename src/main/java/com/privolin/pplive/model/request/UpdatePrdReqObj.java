/*
 * Product edit request: all AddPrdReqObj fields plus the string id of the product to change.
 */
package com.privolin.pplive.model.request;

/**
 * 修改商品, dmId 为商品 id
 */
public class UpdatePrdReqObj extends AddPrdReqObj {

    private String dmId;

    public String getDmId() {
        return dmId;
    }

    public void setDmId(String dmId) {
        this.dmId = dmId;
    }
}
