/*
 * Shows the details of a single bill: a coloured amount, the type text, the creation time, the
 * trade number and an optional unfreeze date. refreshToolbar runs whenever the fragment resumes or
 * its hidden state changes. It reads account_bill_type from the hosting activity's intent into
 * billType and draws the Bill stored under bill_detail in the arguments. It then picks the toolbar
 * title from billType. For billType 10, 20 or 30 the amount's sign and colour come from the bill's
 * own type; for any other billType they come from the amount and amount_color arguments.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privolin.pplive.R;
import com.privolin.pplive.model.Bill;
import com.privolin.pplive.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentBillDetail extends FragmentBase {

    @Bind(R.id.txt_in_amount)
    TextView txtInAmount;
    @Bind(R.id.txt_type)
    TextView txtType;
    @Bind(R.id.txt_time)
    TextView txtTime;
    @Bind(R.id.txt_in_time)
    TextView txtInTime;
    @Bind(R.id.txt_trade_no)
    TextView txtTradeNo;
    @Bind(R.id.layout_pre_time)
    RelativeLayout mPreTimeLayout;

    /**
     * Set by refreshToolbar from the intent extra, which defaults to -1 when the extra is missing.
     * If there is no activity, the previous value (initially 0) is kept. showBill and the toolbar
     * title switch both read it, so refreshToolbar must assign it before calling showBill.
     */
    private int billType;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill_detail, container, false);
        // Fills the @Bind fields from the inflated view; refreshToolbar and showBill use them
        // later.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * The price is formatted to two decimals and split at the dot, so the integer part is drawn
     * twice enlarged and the decimals drawn small after the symbol. For example, if formatAmount
     * returns "12.50" with symbol "+", the result is +<big><big>12</big></big><small>.50</small>.
     * If the formatted text has no dot, the raw float is printed with a fixed .00.
     */
    private String buildPriceHtml(String symbol, float price) {
        String afterResult;
        afterResult = StringUtils.formatAmount(price, 2);
        // The dot sits inside a character class because split takes a regex, in which a bare dot
        // matches any character.
        String[] afterStrs = afterResult.split("[.]");
        if (afterStrs.length > 1) {
            return symbol + "<big><big>" + afterStrs[0] + "</big></big><small>.".concat(afterStrs[1]).concat("</small>");
        } else {
            return symbol + "<big><big>" + price + "</big></big><small>.00</small>";
        }
    }


    /**
     * The sign is taken from the text: "-" is checked after "+", so it wins if both appear. The
     * number itself is shown as its absolute value, so the sign is not printed twice. For example,
     * "-8.5" gives tag "-" and amount 8.5, so a formatted "8.50" renders as
     * ￥-<big><big>8</big></big><small>.50</small>. Empty input returns plain "0.00" without the
     * currency sign. Unparsable input leaves the amount at 0.
     */
    private String buildAmountHtml(String value) {
        String tag = "";
        float amount = 0f;
        if (TextUtils.isEmpty(value)) {
            return "0.00";
        } else {
            if (value.contains("+")) {
                tag = "+";
            }
            if (value.contains("-")) {
                tag = "-";
            }
            try {
                amount = Float.parseFloat(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String afterResult;
            afterResult = StringUtils.formatAmount(Math.abs(amount), 2);
            String[] afterStrs = afterResult.split("[.]");
            if (afterStrs.length > 1) {
                return "￥" + tag + "<big><big>" + afterStrs[0] + "</big></big><small>.".concat(afterStrs[1]).concat("</small>");
            } else {
                // When the formatted text has no dot, the original input string is shown with .00
                // appended.
                return "￥" + tag + "<big><big>" + value + "</big></big><small>.00</small>";
            }
        }

    }

    /**
     * Under billType 10, 20 or 30, bill type 1 is shown with "+", 2 with "-" and 3 with "+!", each
     * with its own colour. Any other bill type leaves the amount view untouched. Under other
     * billTypes the amount and colour come from the arguments, defaulting to "0" and praise_color.
     */
    private void showBill(Bill bill) {

        if (10 == billType || 20 == billType || 30 == billType) {
            switch (bill.getBillType()) {
                case 1:
                    txtInAmount.setTextColor(0xffc56261);
                    txtInAmount.setText(Html.fromHtml(buildPriceHtml("+", bill.getMoney())));
                    break;
                case 2:
                    txtInAmount.setTextColor(0xffebc344);
                    txtInAmount.setText(Html.fromHtml(buildPriceHtml("-", bill.getMoney())));
                    break;
                case 3:
                    txtInAmount.setTextColor(0xff8ce082);
                    txtInAmount.setText(Html.fromHtml(buildPriceHtml("+!", bill.getMoney())));
                    break;
            }
        } else {
            Bundle data = getArguments();
            if (data != null) {
                int color = data.getInt("amount_color", getResources().getColor(R.color.praise_color));
                String amount = data.getString("amount", "0");
                txtInAmount.setTextColor(color);
                txtInAmount.setText(Html.fromHtml(buildAmountHtml(amount)));
            }
        }

        // Appending "" converts the value to text. A null value would appear as the word null.
        txtType.setText(bill.getTypeMes() + "");
        txtTime.setText(formatDateTime(bill.getCrtime()));
        txtTradeNo.setText(bill.getObjNum() + "");
        //处理展示计帐日期
        if (bill.getUnfreezeTime() > 0) {
            // Only a positive unfreeze time is shown, as a date without the time.
            txtInTime.setText(formatDate(bill.getUnfreezeTime()));
        } else {
            //隐藏计账日期布局
            mPreTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Treats the value as epoch milliseconds and formats it in the default time zone. Zero or
     * negative input returns an empty string.
     */
    private String formatDateTime(long utime) {
        String dataStr = "";
        if (utime > 0) {
            Date date1 = new Date();
            date1.setTime(utime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dataStr = sdf.format(date1);
        }
        return dataStr;
    }

    /**
     * Same rule as formatDateTime, but only the date part is printed.
     */
    private String formatDate(long utime) {
        String dataStr = "";
        if (utime > 0L) {
            Date date1 = new Date();
            date1.setTime(utime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            dataStr = sdf.format(date1);
        }
        return dataStr;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Content and title are rebuilt on every resume, not just the first one.
        refreshToolbar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs for both hiding and showing; refreshToolbar itself does nothing while the fragment
        // is hidden.
        refreshToolbar();
    }

    private void refreshToolbar() {
        if (!FragmentBillDetail.this.isHidden()) {
            if (null != getActivity()) {
                billType = getActivity().getIntent().getIntExtra("account_bill_type", -1);
            }
            Bundle data = getArguments();
            if (data != null) {
                showBill((Bill) data.get("bill_detail"));
            }
            // A fresh config replaces any earlier one, so only the title is set here. A billType
            // without a case (for example -1) leaves the title unset. Cases 4 and 10 share the
            // loan detail title.
            toolbarConfig = new ToolbarConfig();
            switch (billType) {
                case 1:
                    toolbarConfig.title = getString(R.string.acc_check_detail);
                    break;
                case 2:
                    toolbarConfig.title = getString(R.string.title_withdraw_detail);
                    break;
                case 3:
                    toolbarConfig.title = getString(R.string.title_share);
                    break;
                case 4:
                    toolbarConfig.title = getString(R.string.loan_detail);
                    break;
                case 10:
                    toolbarConfig.title = getString(R.string.loan_detail);
                    break;
                case 20:
                    toolbarConfig.title = getString(R.string.share_bonus_detail);
                    break;
                case 30:
                    toolbarConfig.title = getString(R.string.withdraw_detail);
                    break;
            }
            setToolbar();
        }
    }


    @Override
    public void onClick(View view) {
        // The navigation button returns to previousFragment when one exists and otherwise falls
        // back to the base class. Other ids are ignored.
        switch (view.getId()) {
            case R.id.toolbarNavigation:
                if (null != previousFragment) {
                    showFragment(previousFragment, true);
                } else {
                    super.onClick(view);
                }
                break;

        }
    }
}
