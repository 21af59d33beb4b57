/*
 * Backs a GridView of pay channels with the list and one selected index. select stores the index
 * and rebinds through notifyDataSetChanged, and getView rebuilds each cell's activated state from
 * that index. getSelectedItem reads the same index, so the grid and the chosen item stay in step.
 */
package com.ralsatec.global.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.third.pay.PayItem;
import com.ralsatec.global.third.pay.PayUtils;
import com.ralsatec.global.utils.CommonUtils;

import java.util.List;

/**
 * The pay channels of the pay screen's grid, `columns` to a row: the channel's icon over its
 * label. The selected cell is drawn activated (the grid resets each cell's selected state at layout).
 */
public class PayChannelAdapter extends BaseAdapter {

    private final Context context;
    private final List<PayItem> items;
    private final int columns;
    /**
     * -1 means nothing is selected; getSelectedItem also reads any index outside the list as none.
     */
    private int selected = -1;

    public PayChannelAdapter(Context context, List<PayItem> items, int columns) {
        this.context = context;
        this.items = items;
        this.columns = columns;
    }

    /**
     * There is no range check here; an out-of-range position leaves no cell activated and makes
     * getSelectedItem return null.
     */
    public void select(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    /** The selected item, or null while none is selected. */
    public PayItem getSelectedItem() {
        return selected < 0 || selected >= items.size() ? null : items.get(selected);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PayItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The column count from the constructor is pushed onto the parent grid whenever the two
        // differ, so the grid follows the adapter even if the layout set another count.
        if (parent instanceof GridView && ((GridView) parent).getNumColumns() != columns) {
            ((GridView) parent).setNumColumns(columns);
        }
        // A recycled view is reused only when it is a TextView. Every property is set again below,
        // so no state from an earlier position carries over.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        PayItem item = items.get(position);
        int padding = CommonUtils.dp2px(context, 8);
        cell.setPadding(padding, padding, padding, padding);
        cell.setGravity(Gravity.CENTER);
        // A null channelLabel falls back to the channel's own label.
        cell.setText(item.channelLabel != null ? item.channelLabel : item.getChannel().getLabel());
        cell.setCompoundDrawablesWithIntrinsicBounds(0, PayUtils.getIconRes(item.getChannel()), 0, 0);
        cell.setCompoundDrawablePadding(padding);
        cell.setBackgroundResource(R.drawable.hg_sdk_bg_pay_channel);
        cell.setActivated(position == selected);
        return cell;
    }
}
