/*
 * Builds a white dialog with no title bar entirely in code: a vertical layout holding a title line
 * and one clickable row per pay item. The dialog itself is the click listener for every row.
 * onClick closes the dialog, then passes the row's index to the listener given through
 * setSelectListener, so that listener must be set before a row is tapped.
 */
package com.ralsatec.global.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.third.pay.PayItem;
import com.ralsatec.global.third.pay.PayUtils;
import com.ralsatec.global.utils.CommonUtils;

import java.util.List;

/**
 * Lists the pay ways of one group (such as the MyCard sub-channels); a tap reports the position
 * in the list to the select listener and closes the dialog.
 */
public class PayMethodDialog extends Dialog implements View.OnClickListener {

    public interface PayMethodSelectListener {
        void onSelect(int pos);
    }

    public List<PayItem> payItems;
    public PayMethodSelectListener selectListener;

    public PayMethodDialog(Context context, List<PayItem> payItems) {
        super(context);
        this.payItems = payItems;
        // requestWindowFeature has to come before setContentView, which is why it runs ahead of
        // building the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // 12 dp in pixels, used both for the outer padding and for the top and bottom padding of
        // each row.
        int padding = CommonUtils.dp2px(context, 12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView titleText = new TextView(context);
        titleText.setText(context.getString(R.string.hg_str_pay_choose_chancle));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleText.setTextColor(context.getResources().getColor(R.color.hg_sdk_font_color_17));
        root.addView(titleText);
        for (int pos = 0; pos < payItems.size(); pos++) {
            PayItem item = payItems.get(pos);
            TextView itemText = new TextView(context);
            // Each row reads the label, two spaces, the formatted currency, one space, then the
            // price.
            itemText.setText(item.channelLabel + "  " + PayUtils.formatCurrency(item.currency) + " " + item.price);
            itemText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            itemText.setGravity(Gravity.CENTER_VERTICAL);
            itemText.setPadding(0, padding, 0, padding);
            // onClick reads the position from the tag.
            itemText.setTag(pos);
            itemText.setOnClickListener(this);
            root.addView(itemText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
    }

    public void setSelectListener(PayMethodSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        // The index follows the order of payItems, so the listener can look the item up in that
        // same list.
        selectListener.onSelect((Integer) view.getTag());
    }
}
