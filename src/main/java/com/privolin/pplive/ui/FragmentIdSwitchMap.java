/*
 * Fills two ordinal-indexed lookup tables once, in the static initializer that runs before the
 * class is first used. The first maps each listed Constants.FRAGMENT_IDS constant to a distinct
 * case number from 1 to 44. The second maps the NetworkInfo.State values CONNECTED and
 * DISCONNECTED to 1 and 2. Code can read a table at a value's ordinal() and branch on plain ints;
 * any constant not assigned here reads as 0.
 */
package com.privolin.pplive.ui;

import android.net.NetworkInfo;

import com.privolin.pplive.Constants;

class FragmentIdSwitchMap {
    /**
     * Sized by values().length, so a constant added to FRAGMENT_IDS gets a slot automatically but
     * reads 0 until an assignment for it is added below.
     */
    static final int[] $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS = new int[Constants.FRAGMENT_IDS.values().length];
    /**
     * Declared without an initializer and assigned in the static block, after the FRAGMENT_IDS
     * entries are filled.
     */
    static final int[] $SwitchMap$android$net$NetworkInfo$State;

    static {
        // Each assignment has its own try, so a NoSuchFieldError for one constant missing from the
        // enum at runtime skips only that slot, leaving it 0, while the remaining entries are
        // still filled.
        try {
            // Example: table[SELLER_ACCOUNT_DETAIL.ordinal()] is 1 whatever that ordinal is, so
            // reordering the enum's constants does not change any case number.
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.FRIENDS_DYNAMIC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.ACRIVITY_DETAIL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.NEARBY_PERSON.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.ORDER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.PHOTO_ALBUM.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.VERIFY_COUPON.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.FREE_TICKETS.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.SETTING.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.CREATE_FREE_TICKETS.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.COUPON_PACKAGE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.SELLER_AUTH.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.SELLER_TAKEOUT_ORDER.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.COUPON_DETAIL_ONE.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.COUPON_DETAIL_TWO.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.FREE_TICKET_DETAIL.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.GET_COUPON_DETAIL.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.SHOW_IMAGES.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.UPDATE_USER_NICK_NAME.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.UPDATE_SELLER_NICK_NAME.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.UPDATE_USER_SIGNATURE.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.UPDATE_SELLER_SIGNATURE.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.MY_QR.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            // REGISTER and LOGIN take 25 and 26. The case numbers follow the order of these
            // assignments, which need not match the enum's declaration order.
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.REGISTER.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.LOGIN.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.REGISTER3BUSINESS.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.INDUSTRY_CATERGORY.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.CHOOSE_TRADE.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.CLIENT_MANAGE.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.ADD_FRIENDS.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.MY_GROUP.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.TEAM_LIST.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.ADD_CONTACTS_FRIENDS.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.ADD_QQ_FRIENDS.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.ADD_QR_FRIEDNS.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.CONTACTS_SEARCH.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.SHOP_INFO.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.MY_SHOP_MANAGE.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.COIN_LIST.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            // REGIST_SPLASH (41) and PAY_FEE (43) are the screens that RegisterDialogListener,
            // RegisterSplashDialogListener, PayFeeDialogListener3 and RenewDialogListener open in
            // ActivityLogin.
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.REGIST_SPLASH.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.SELLER_ACCOUNT_INFO.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.PAY_FEE.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            // CREDIT_CARD_ADD closes the range at 44; a further entry would need 45 to keep every
            // case number distinct.
            $SwitchMap$com$qtz$pplive$Constants$FRAGMENT_IDS[Constants.FRAGMENT_IDS.CREDIT_CARD_ADD.ordinal()] = 44;
        } catch (NoSuchFieldError e) {}
        // Sized from NetworkInfo.State.values(), so states other than the two below, such as
        // CONNECTING or SUSPENDED, keep the value 0.
        $SwitchMap$android$net$NetworkInfo$State = new int[NetworkInfo.State.values().length];
        try {
            // A lookup for CONNECTED yields 1 and for DISCONNECTED yields 2; any other state
            // yields 0, which matches neither.
            $SwitchMap$android$net$NetworkInfo$State[NetworkInfo.State.CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$android$net$NetworkInfo$State[NetworkInfo.State.DISCONNECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
