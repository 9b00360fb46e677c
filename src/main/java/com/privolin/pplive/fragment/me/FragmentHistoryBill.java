/*
 * Shows three fixed entries in a three-column grid inside a scroll view, each cell with an icon
 * and a title. Tapping an entry opens ActivityBillList with the account_bill_type extra set to 10,
 * 20 or 30 according to its position. The adapter and the click handler use the same index
 * constants, so each cell's icon and title match the list its tap opens.
 */
package com.privolin.pplive.fragment.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privolin.pplive.R;
import com.privolin.pplive.activity.me.ActivityBillList;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.ui.customeview.OverSrollView;
import com.privolin.pplive.util.DensityUtils2;

public class FragmentHistoryBill extends FragmentBase 
	implements AdapterView.OnItemClickListener{

	/**
	 * Grid positions of the three entries; changing one moves both the cell's content and the
	 * extra its tap sends.
	 */
	private final int loanIndex = 0;
	private final int bonusIndex = 1;
	private final int withdrawIndex = 2;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return createGridView();
	}
	
	private View createGridView(){
		OverSrollView scrollView = new OverSrollView(getContext());
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		GridView gridView = new GridView(getContext());
		// One dip of spacing between cells, both across and down.
		int interval = DensityUtils2.dip2px(1);
		gridView.setHorizontalSpacing(interval);
		gridView.setVerticalSpacing(interval);
		gridView.setNumColumns(3);
		gridView.setAdapter(new HistoryGridAdapter());
		gridView.setOnItemClickListener(this);
		
		scrollView.addView(gridView);
		
		return scrollView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case loanIndex:
			Intent billListIntent = new Intent(getContext(), ActivityBillList.class);
			billListIntent.putExtra("account_bill_type", 10);
			startActivity(billListIntent);
			break;
		case bonusIndex:
			Intent bonusDetailIntent = new Intent(getContext(), ActivityBillList.class);
			bonusDetailIntent.putExtra("account_bill_type", 20);
			startActivity(bonusDetailIntent);
			break;
		case withdrawIndex:
			Intent withdrawDetailIntent = new Intent(getContext(), ActivityBillList.class);
			withdrawDetailIntent.putExtra("account_bill_type", 30);
			startActivity(withdrawDetailIntent);
			break;
		default:
			break;
		}
	}

	class HistoryGridAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			// Fixed count matching the three index constants; there is no backing data, so getItem
			// and getItemId return placeholders.
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder = null;
			// A recycled cell keeps its holder in the tag, so it is reused instead of inflating
			// and looking up views again.
			if (null == convertView) {
				convertView = LayoutInflater.from(getContext())
						.inflate(R.layout.fragment_purse_item, null);
				holder = new ItemViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			switch (position) {
			case loanIndex:
				holder.iconView.setImageResource(R.drawable.icon_loan_detail);
				holder.titleView.setText(R.string.loan_detail);
				break;
			case bonusIndex:
				holder.iconView.setImageResource(R.drawable.icon_bonus);
				holder.titleView.setText(R.string.share_bonus_detail);
				break;
			case withdrawIndex:
				holder.iconView.setImageResource(R.drawable.icon_withdraw_detail);
				holder.titleView.setText(R.string.withdraw_detail);
				break;
			default:
				break;
			}
			
			return convertView;
		}
	}
	
	class ItemViewHolder{
		private ImageView iconView;
		private TextView titleView;
		
		ItemViewHolder(View itemView){
			iconView = (ImageView)itemView.findViewById(R.id.itemIconView);
			titleView = (TextView)itemView.findViewById(R.id.itemTitleView);
		}
	}
	
	/**
	 * Creates the toolbar config once and reuses it; the title is applied only while this fragment
	 * is not hidden, so a hidden instance leaves the current toolbar alone.
	 */
	private void updateToolbar() {
		if (null == toolbarConfig) {
			toolbarConfig = new ToolbarConfig();
		}
		if (!isHidden()) {
			toolbarConfig.title = getString(R.string.history_bill);
			toolbarConfig.dividerVisible = false;
			setToolbar();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		updateToolbar();
	}
}
