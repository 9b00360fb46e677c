/*
 * Holds the amounts behind a coupon rule: a gift or discount text plus two boxed numbers, one for
 * the deduction and one for the spending threshold. It travels through an Android Parcel as well
 * as through Java serialization, so writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.privolin.pplive.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CouponRules implements Parcelable, Serializable{


    /**
     * favorableDonate : 用于满折时，打赠折扣；满赠时，赠送礼品
     * favorableMoney : 用于满减、代金券时，抵折金额
     * monetary : 用于满减、代金券、满折时，消费满足的金额
     */

    private String favorableDonate;
    private Double favorableMoney;
    private Float monetary;

    public CouponRules(){}

    public String getFavorableDonate() {
        return favorableDonate;
    }

    public void setFavorableDonate(String favorableDonate) {
        this.favorableDonate = favorableDonate;
    }

    public Double getFavorableMoney() {
        return favorableMoney;
    }

    public void setFavorableMoney(Double favorableMoney) {
        this.favorableMoney = favorableMoney;
    }

    public Float getMonetary() {
        return monetary;
    }

    public void setMonetary(Float monetary) {
        this.monetary = monetary;
    }

    @Override
    public String toString() {
        return "CouponRules{" +
                "favorableDonate='" + favorableDonate + '\'' +
                ", favorableMoney=" + favorableMoney +
                ", monetary=" + monetary +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the order writeToParcel writes: string, double, then float; the two primitives are
     * boxed on assignment, so after a round trip neither number is null.
     */
    public CouponRules(Parcel parcel){
        this.favorableDonate = parcel.readString();
        this.favorableMoney = parcel.readDouble();
        this.monetary = parcel.readFloat();
    }



    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.favorableDonate);
        // writeDouble and writeFloat take primitives, so favorableMoney and monetary must both be
        // set before this is called.
        parcel.writeDouble(this.favorableMoney);
        parcel.writeFloat(this.monetary);
    }

    public static final Creator<CouponRules> CREATOR = new Creator<CouponRules>() {
        @Override
        public CouponRules createFromParcel(Parcel parcel) {
            return new CouponRules(parcel);
        }

        @Override
        public CouponRules[] newArray(int i) {
            return new CouponRules[i];
        }
    };
}
