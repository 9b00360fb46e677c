/*
 * Shows one month of bill records as either a daily or a monthly list, with that month's frozen
 * and trade totals above them. The chosen month lives in selectedMonth as "yyyy-MM"; the arrow
 * buttons and the month picker change it, pass it to both lists and refresh whichever list is
 * visible. Each list reports back through onResult. refreshCurrentBill clears a tag on
 * txtFreezeAmount and onResult sets it, so the totals are filled once per refresh. The toolbar
 * right menu swaps the lists with a flip animation, and tapping a daily item opens a detail
 * fragment or reuses the one already opened.
 */
package com.privolin.pplive.fragment.me;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privolin.pplive.R;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.model.Bill;
import com.privolin.pplive.model.BillItem;
import com.privolin.pplive.model.BillMonth;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.ui.FragmentBillDetail;
import com.privolin.pplive.ui.customeview.MonthYearPicker;
import com.privolin.pplive.view.BillRecylerView;
import com.privolin.pplive.view.DaylyBill;
import com.privolin.pplive.view.MonthlyBill;

import java.util.Calendar;
import java.util.List;

public class FragmentPrimaryHistoryBill extends FragmentBase implements MonthYearPicker.OnDateChangeListener, BillRecylerView.ResultCallback, DaylyBill.ItemClickListener {
    @Bind(R.id.list_dayly_bill) DaylyBill mDaylyBill;
    @Bind(R.id.list_monthly_bill) MonthlyBill mMonthlyBill;
    @Bind(R.id.txt_date) TextView txtDate;
    @Bind(R.id.txt_circle_trade) TextView txtCircleTrade;
    @Bind(R.id.txt_freeze_amount) TextView txtFreezeAmount;
    @Bind(R.id.txt_trade_amount) TextView txtTradeAmount;
    @Bind(R.id.img_date_minus) ImageView imgDateMinus;
    @Bind(R.id.img_date_plus) ImageView imgDatePlus;

    private MonthYearPicker monthYearPicker;
    /**
     * Only compared with billViewType to decide which list starts visible.
     */
    private final int monthlyTypeCode = 1;
    private final int dailyTypeCode = 2;
    /**
     * Stays -1 until onActivityCreated reads it from the intent; onResume maps 10 and 20 to
     * titles, and onResult treats 1 and 2 as earning types.
     */
    private int billType = -1;

    private String selectedMonth;
    /**
     * Starts as daily, so onCreateView shows the daily list and onActivityCreated refreshes it.
     */
    private int billViewType = dailyTypeCode;

    private FragmentBillDetail billDetailFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_primary_bill, null);
        ButterKnife.bind(this, view);

        if(billViewType == monthlyTypeCode) {
            mDaylyBill.setVisibility(View.GONE);
            mMonthlyBill.setVisibility(View.VISIBLE);
        } else {
            mDaylyBill.setVisibility(View.VISIBLE);
            mMonthlyBill.setVisibility(View.GONE);
        }

        Drawable drawable;
        // The themed getDrawable overload exists only from Lollipop; older releases use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = getResources().getDrawable(R.drawable.circle_for_in, getContext().getTheme());
        } else {
            drawable = getResources().getDrawable(R.drawable.circle_for_in);
        }

        // setBackground exists from API 16, so older releases fall back to setBackgroundDrawable.
        if(Build.VERSION.SDK_INT >= 16) {
            txtCircleTrade.setBackground(drawable);
        } else {
            txtCircleTrade.setBackgroundDrawable(drawable);
        }

        txtCircleTrade.setText(R.string.in);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        billType = getActivity().getIntent().getIntExtra("account_bill_type", -1);
        // The machine form "yyyy-MM" is what shiftMonth splits on "-"; the label below uses the
        // localized year and month form.
        selectedMonth = TimeDialogs.getFormatTime(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");
        txtDate.setText(TimeDialogs.getFormatTime(Calendar.getInstance().getTimeInMillis(), "yyyy年MM月"));

        mDaylyBill.setOnResultCallback(this);
        mDaylyBill.setOnItemClickListener(this);
        mMonthlyBill.setOnResultCallback(this);
        // All three clicks are routed to this fragment's onClick, which dispatches on the view id.
        imgDateMinus.setOnClickListener(this);
        imgDatePlus.setOnClickListener(this);
        txtDate.setOnClickListener(this);

        if(hostActivity != null) {
            // The list toggle stays disabled until onResult receives the first result and enables
            // it again.
            hostActivity.enableToolbarRightMenu(false);
        }

        if(billViewType == monthlyTypeCode) {
            mMonthlyBill.refresh();
        } else {
            mDaylyBill.refresh();
        }

        hostActivity.showLoadingView(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the shown fragment configures the toolbar, and only once the base class has
        // supplied a config.
        if(!isHidden() && toolbarConfig != null) {
            switch (billType) {
                case 10:
                    toolbarConfig.title = getString(R.string.loan_detail);
                    break;
                case 20:
                    toolbarConfig.title = getString(R.string.share_bonus_detail);
                    break;
                default:
                    break;
            }
            toolbarConfig.menuEnabled = false;
            // The right menu flips between the daily and the monthly list.
            toolbarConfig.rightMenuVisible = true;
            // Only a missing text gets the default, so text set through setToolbarSubtitle
            // survives a resume.
            if (toolbarConfig.rightMenuText == null) {
                toolbarConfig.rightMenuText = getString(R.string.stat_monthly);
            }
            setToolbar();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return super.onMenuItemClick(item);
    }

    /**
     * Despite the name, this replaces the right menu text and reapplies the toolbar; it does
     * nothing without a config.
     */
    final void setToolbarSubtitle(String title) {
        if(toolbarConfig != null) {
            toolbarConfig.rightMenuText = title;
            setToolbar();
        }
    }

    /**
     * The visible list decides the direction. The outgoing list rotates about its Y axis from 0 to
     * 180 degrees while the incoming one turns from -180 to 0, both over 500 ms. The listener
     * receives this fragment so it can act once the flip ends.
     */
    private void toggleBillView() {
        ObjectAnimator oa1;
        ObjectAnimator oa2;

        if (mDaylyBill.getVisibility() == View.VISIBLE) {
            oa1 = ObjectAnimator.ofFloat(mDaylyBill, "rotationY", 0.0f, 180f);
            oa1.setRepeatCount(0);
            oa1.setRepeatMode(ValueAnimator.REVERSE);
            oa1.setDuration(500);
            oa1.setInterpolator(new AccelerateDecelerateInterpolator());

            oa2 = ObjectAnimator.ofFloat(mMonthlyBill, "rotationY", -180, 0f);
            oa2.setRepeatCount(0);
            oa2.setRepeatMode(ValueAnimator.REVERSE);
            oa2.setDuration(500);
            oa2.setInterpolator(new AccelerateDecelerateInterpolator());

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(oa1, oa2);
            animatorSet.addListener(new ShowMonthlyAnimListener(this));
            animatorSet.start();

        } else {
            oa1 = ObjectAnimator.ofFloat(mMonthlyBill, "rotationY", 0.0f, 180f);
            oa1.setRepeatCount(0);
            oa1.setRepeatMode(ValueAnimator.REVERSE);
            oa1.setDuration(500);
            oa1.setInterpolator(new AccelerateDecelerateInterpolator());

            oa2 = ObjectAnimator.ofFloat(mDaylyBill, "rotationY", -180f, 0f);
            oa2.setRepeatCount(0);
            oa2.setRepeatMode(ValueAnimator.REVERSE);
            oa2.setDuration(500);
            oa2.setInterpolator(new AccelerateDecelerateInterpolator());

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(oa1, oa2);
            animatorSet.addListener(new ShowDailyAnimListener(this));
            animatorSet.start();
        }
    }

    /**
     * Parses year and month from selectedMonth. If it is empty or has no "-", both stay 0, so a
     * forward step gives year 0, month 1. A part that is not numeric makes parseInt throw.
     */
    private void shiftMonth(int id) {
        String[] arraySelectedMonth;
        int yearInt = 0, monthInt = 0;

        if(!TextUtils.isEmpty(selectedMonth)) {
            arraySelectedMonth = selectedMonth.split("-");
            if(arraySelectedMonth != null && arraySelectedMonth.length > 1) {
                yearInt = Integer.parseInt(arraySelectedMonth[0]);
                monthInt = Integer.parseInt(arraySelectedMonth[1]);
            }
        }

        // Any id other than the plus arrow steps backwards. Month 12 plus one wraps to month 1 of
        // the next year, and month 1 minus one wraps to month 12 of the previous year.
        if(R.id.img_date_plus == id) {
            monthInt++;
            if(monthInt > 12) {
                monthInt = 1;
                yearInt++;
            }
        } else {
            monthInt--;
            if(monthInt < 1) {
                monthInt = 12;
                yearInt--;
            }
        }

        // Months below 10 get a leading zero, so month 3 is stored as "-03" and keeps the
        // "yyyy-MM" width.
        if(monthInt < 10) {
            selectedMonth = yearInt + "-0" + monthInt;
            txtDate.setText(yearInt + getString(R.string.year) + "0" + monthInt + getString(R.string.month));
        } else {
            selectedMonth = yearInt + "-" + monthInt;
            txtDate.setText(yearInt + getString(R.string.year) + monthInt + getString(R.string.month));
        }

        // Both lists get the month, so the hidden one is also current when the toggle shows it.
        mDaylyBill.setSelectDate(selectedMonth);
        mMonthlyBill.setSelectDate(selectedMonth);

        showDefaultLoading();
        refreshCurrentBill();

        // Marks the data as changed after a month switch.
        needsRefresh = true;
    }

    /**
     * Only the visible list reloads; the other keeps its old data until it is refreshed.
     */
    private void refreshCurrentBill() {
        // Clearing the tag lets the next result fill in the monthly totals again
        txtFreezeAmount.setTag(null);
        showDefaultLoading();
        if(mDaylyBill.getVisibility() == View.VISIBLE) {
            mDaylyBill.refresh();
        } else {
            mMonthlyBill.refresh();
        }
    }

    private void showMonthYearPicker() {
        // The picker is created once and keeps this fragment as its listener across later
        // openings.
        if(monthYearPicker == null) {
            monthYearPicker = new MonthYearPicker();
            monthYearPicker.setOnDateChangeListener(this);
        }

        // Skipping when already added or visible stops a second tap from showing a duplicate
        // dialog under the same tag.
        if (!monthYearPicker.isVisible() && !monthYearPicker.isAdded()) {
            monthYearPicker.show(getFragmentManager(), "DateSelector");
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click before the local dispatch.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.img_date_plus :
            case R.id.img_date_minus :
                shiftMonth(v.getId());
                break;
            case R.id.txt_date :
                showMonthYearPicker();
                break;
            // The toolbar's right menu shares this handler and flips between the two lists.
            case R.id.toolbarRightMenu :
                toggleBillView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(BillRecylerView caller, BillItem result) {
        // Any result ends the loading state and re-enables the list toggle that onActivityCreated
        // disabled.
        dismissLoadingDialog();

        if(hostActivity != null) {
            hostActivity.showLoadingView(false);
            hostActivity.enableToolbarRightMenu(true);
        }

        BillMonth billMonth = null;
        List<BillMonth> billMonthList = result.getWalletLogMonth();
        // Only the first month entry is used for the totals.
        if (billMonthList != null && billMonthList.size() > 0) {
            billMonth = billMonthList.get(0);
        }

        // A null tag means this is the first result since the last refresh. The tag is set
        // afterwards, so later results leave the totals as they are until refreshCurrentBill
        // clears the tag again.
        if (txtFreezeAmount.getTag() == null) {
            if (billMonth != null) {
                txtFreezeAmount.setText(billMonth.getCountForzen() + "元");
                // Bill types 1 and 2 show earnings as the trade amount; every other type,
                // including the default -1, shows expense.
                if(billType == 1 || billType == 2) {
                    txtTradeAmount.setText(billMonth.getCountEarn() + "元");
                } else {
                    txtTradeAmount.setText(billMonth.getCountExpense() + "元");
                }
            } else {
                // Without month data both totals read zero instead of keeping the previous month's
                // figures.
                txtFreezeAmount.setText("0.0元");
                txtTradeAmount.setText("0.0元");
            }
            txtFreezeAmount.setTag("SecondTime");
        }
    }

    @Override
    public void onDateChanged(int year, int month) {
        // Applies the picker's year and month with the same zero-padding as shiftMonth, so picking
        // month 9 stores "-09".
        if(month < 10) {
            selectedMonth = year + "-0" + month;
            txtDate.setText(year + getString(R.string.year) + "0" + month + getString(R.string.month));
        } else {
            selectedMonth = year + "-" + month;
            txtDate.setText(year + getString(R.string.year) + month + getString(R.string.month));
        }

        mDaylyBill.setSelectDate(selectedMonth);
        mMonthlyBill.setSelectDate(selectedMonth);

        showDefaultLoading();
        refreshCurrentBill();

        needsRefresh = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Stops any running flip and drops both list references when the fragment leaves its
        // activity.
        if(mMonthlyBill != null) {
            mMonthlyBill.clearAnimation();
            mMonthlyBill = null;
        }

        if(mDaylyBill != null) {
            mDaylyBill.clearAnimation();
            mDaylyBill = null;
        }
    }

    /**
     * Set to true by each month change.
     */
    boolean needsRefresh = true;

    @Override
    public void onItemClick(DaylyBill caller, int position, Bill bill) {
        // The first click creates the detail fragment with the bill in its arguments and adds it
        // to R.id.container. Later clicks reuse that fragment.
        if(billDetailFragment == null) {
            billDetailFragment = new FragmentBillDetail();
            Bundle args = new Bundle();
            args.putSerializable("bill_detail", bill);
            billDetailFragment.setArguments(args);
            setFragmentNext(billDetailFragment);
            addFragment(R.id.container, billDetailFragment);
        } else {
            // The new bill is written into the existing arguments bundle before the fragment is
            // shown again; if there are no arguments, the fragment is shown without the new bill.
            if(billDetailFragment.getArguments() != null) {
                billDetailFragment.getArguments().putSerializable("bill_detail", bill);
            }
            showFragment(billDetailFragment, false);
        }
    }
}
