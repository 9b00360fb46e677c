/*
 * Compound view with a title and a list of content lines between optional top and bottom dividers.
 * All views are inflated and styled once in initAttributes from the VerticalItemView attributes.
 * setContent later fills the embedded ListViewInScroll through ItemListAdapter and makes it
 * visible. The numbered flag and content color are kept in fields because the adapter reads them
 * for every row it draws.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privolin.pplive.R;
import com.privolin.pplive.adapter.CommonViewHolder;
import com.privolin.pplive.util.StringUtils;

public class VerticalItemView extends RelativeLayout{

    private TextView titleView;
    private ListViewInScroll contentList;

    private View bottomDivider;

    private boolean numbered;
    private int contentColor;

    public VerticalItemView(Context context){
        // Delegates with null attributes, so no XML values are supplied.
        this(context, null);
    }
    public VerticalItemView(Context context, AttributeSet attrs){
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public VerticalItemView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr){
        View view = inflate(getContext(), R.layout.vertical_item_view_layout, this);

        titleView = (TextView)view.findViewById(R.id.verticalItemTitle);
        contentList = (ListViewInScroll)view.findViewById(R.id.verticalItemContent);

        View topDivider = view.findViewById(R.id.topDivider);
        bottomDivider = view.findViewById(R.id.bottomDivider);

        // Values are read by index into the VerticalItemView styleable array, so the indices must
        // match the attribute order there: 0 top divider, 1 bottom divider, 2 title, 3 numbered, 4
        // title visibility, 5 title color, 6 content color.
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.VerticalItemView, defStyleAttr, 0);

        boolean topDividerVisibility = ta.getBoolean(0, true);
        boolean bottomDividerVisibility = ta.getBoolean(1, true);

        boolean titleVisibility = ta.getBoolean(4, true);
        int titleColor = ta.getColor(5, getResources().getColor(R.color.light_black));
        contentColor = ta.getColor(6, getResources().getColor(R.color.black));
        numbered = ta.getBoolean(3, false);
        String title = ta.getString(2);
        // Every value is copied out before recycling, since the TypedArray must not be used
        // afterwards.
        ta.recycle();

        topDivider.setVisibility(topDividerVisibility ? View.VISIBLE : View.GONE);
        bottomDivider.setVisibility(bottomDividerVisibility ? View.VISIBLE : View.GONE);

        // A missing or empty title falls back to the no_input string.
        if(StringUtils.isEmpty(title)){
            title = getResources().getString(R.string.no_input);
        }

        titleView.setText(title);
        titleView.setVisibility(titleVisibility ? View.VISIBLE : View.GONE);
        setTitleColor(titleColor);
    }

    public void setTitleColor(int color){
        titleView.setTextColor(color);
    }


    public void setContent(String content){
        // Empty content changes nothing, leaving any earlier adapter and visibility in place.
        if(!StringUtils.isEmpty(content)){
            contentList.setAdapter(new ItemListAdapter(getContext(), new String[]{content }));
            contentList.setVisibility(VISIBLE);
        }
    }

    public void setBottomDividerVisibility(boolean visibility){
        bottomDivider.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setContent(String[] content){
        // Only the first entry is tested: an array of an empty string and b is ignored as a whole,
        // while a followed by an empty string shows two rows, the second one blank.
        if(content != null && content.length != 0 && !StringUtils.isEmpty(content[0])){
            contentList.setAdapter(new ItemListAdapter(getContext(), content));
            contentList.setVisibility(VISIBLE);
        }
    }

    class ItemListAdapter extends ArrayAdapter<String>{

        public ItemListAdapter(Context context, String[] datas){
            // Resource 0 is passed because getView builds every row itself.
            super(context, 0, datas);
        }

        @Override
        public View getView(int position,  View convertView, ViewGroup parent) {
            CommonViewHolder viewHolder = CommonViewHolder.getViewHolder(getContext(), convertView, parent, R.layout.vertical_item_view_list_item_layout, position);
            TextView contentView = (TextView) viewHolder.getView(R.id.textView);
            contentView.setTextColor(contentColor);
            if(numbered){
                // Numbering is one-based: the item at position 0 with text Tea is shown as 1.Tea.
                contentView.setText((position + 1) + "." + getItem(position));
            } else{
                contentView.setText(getItem(position));
            }
            return viewHolder.getConvertView();
        }
    }
}
