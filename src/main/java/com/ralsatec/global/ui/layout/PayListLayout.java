/*
 * Shows the payment channel picker and starts the order for the chosen channel. onInitData reads
 * the "channels" list, which initViews needs already set before it builds the grid adapter and
 * preselects position 0. selectChannel, the PayMethodDialog listener and ensureChannelSelected all
 * write selectedItem, and commitPay passes that field with orderInfo to PayDispatcher.tryOrder. A
 * PayGroup with sub-items opens a dialog instead of becoming the selection, and an empty group
 * falls back to its head. showChannelInfo refreshes the goods, amount and button text and reports
 * the pick to analytics. The back key is consumed and shows PayTipDialog instead.
 */
package com.ralsatec.global.ui.layout;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.view.adapter.PayChannelAdapter;
import com.ralsatec.global.view.dialog.PayMethodDialog;
import com.ralsatec.global.display.layout.LayoutUtils;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.third.pay.PayDispatcher;
import com.ralsatec.global.third.pay.PayGroup;
import com.ralsatec.global.third.pay.PayItem;
import com.ralsatec.global.third.pay.PayUtils;
import com.ralsatec.global.ui.dialog.PayTipDialog;
import com.ralsatec.global.ui.layout.manager.BaseLayout;
import com.ralsatec.global.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayListLayout extends BaseLayout implements View.OnClickListener {
    /**
     * Channels from the "channels" param; an entry may be a PayGroup that holds sub-items and an
     * optional head item.
     */
    public List<PayItem> payChannels;

    public TextView welcomeText;
    public TextView emailText;
    public TextView amountText;
    public TextView goodsText;
    public TextView commitButton;

    public GridView gridView;
    public PayChannelAdapter adapter;

    /**
     * The concrete item commitPay orders with; null means nothing is chosen yet, and
     * ensureChannelSelected then falls back to the adapter's selection.
     */
    public PayItem selectedItem;

    public PayListLayout(Activity activity) {
        super(activity);
        // Paired with the "g_p_view_end" event sent from onShowAfter.
        DataAnalyzeUtils.track(activity, "g_p_view_start");
    }

    @Override
    public int getContentViewId() {
        return R.layout.hg_sdk_layout_paylist;
    }

    @Override
    public void onInitData(Map<String, Object> param) {
        super.onInitData(param);
        // With an empty list, selectChannel(0) in initViews stops at its size check and nothing is
        // selected.
        payChannels = getListParam("channels", new ArrayList<PayItem>());
    }

    @Override
    public void onClick(View v) {
        int clickedId = getClickedId(v);
        if (clickedId == R.id.commit) {
            commitPay();
        }
    }

    @Override
    public void initViews() {
        setTitle(LayoutUtils.getTitle(activity));
        commitButton = (TextView) findView(R.id.commit);
        welcomeText = (TextView) findView(R.id.welcome);
        amountText = (TextView) findView(R.id.amount);
        goodsText = (TextView) findView(R.id.goods);
        emailText = (TextView) findView(R.id.email);
        commitButton.setOnClickListener(this);

        // A login result must exist here, since getSuid is called on it directly.
        String loginSuid = Global.getInstance().getLoginResult().getSuid();
        welcomeText.setText(String.format(getStringRes(R.string.hg_str_welcome_pay_center), loginSuid));
        String helpMail = Global.getInstance().getHelpEmail();
        // A missing help email is shown as an empty string rather than the text "null".
        emailText.setText(String.format(getStringRes(R.string.hg_str_pay_email), helpMail == null ? "" : helpMail));

        gridView = (GridView) findView(R.id.gridview);
        int columnCount = LayoutUtils.getColumnCount(activity);
        adapter = new PayChannelAdapter(activity, payChannels, columnCount);
        gridView.setAdapter(adapter);

        // Runs after setAdapter because selectChannel calls adapter.select; if the first entry is
        // a group with sub-items, the method dialog opens as soon as the layout is built.
        selectChannel(0);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectChannel(position);
            }
        });
    }

    @Override
    public void onShowAfter() {
        super.onShowAfter();
        DataAnalyzeUtils.track(activity, "g_p_view_end");
    }

    @Override
    public boolean onBackPressed() {
        new PayTipDialog(activity).show();
        return true;
    }

    /**
     * Positions at or past the end are ignored: with 3 channels, pos 3 only logs, and the
     * highlight and selectedItem stay unchanged.
     */
    public final void selectChannel(int pos) {
        if (payChannels == null || pos >= payChannels.size()) {
            Logger.d("payChannels == null || pos > payChannels.size()");
            return;
        }
        // The highlight moves before the type check, so a group shows as highlighted while its
        // dialog is open, even though selectedItem still holds the previous pick.
        adapter.select(pos);

        final PayItem payItem = payChannels.get(pos);
        if (payItem instanceof PayGroup) {
            final PayGroup payGroup = (PayGroup) payItem;
            List<PayItem> payItemList = payGroup.getItems();
            // A group with no sub-items stands for its head; if it has no head either,
            // selectedItem keeps its old value.
            if (payItemList == null || payItemList.isEmpty()) {
                if (payGroup.getHead() != null) {
                    selectedItem = payGroup.getHead();
                    showChannelInfo(payGroup.getHead());
                }
                return;
            }
            showPayMethodDialog(payItemList);
        } else {
            selectedItem = payItem;
            showChannelInfo(payItem);
        }
    }

    /**
     * The listener indexes the same list the dialog was built from, so the dialog's pos maps
     * straight to an entry in payItemList.
     */
    public final void showPayMethodDialog(final List<PayItem> payItemList) {
        PayMethodDialog dialog = new PayMethodDialog(activity, payItemList);
        dialog.setSelectListener(new PayMethodDialog.PayMethodSelectListener() {
            @Override
            public void onSelect(int pos) {
                selectedItem = payItemList.get(pos);
                showChannelInfo(payItemList.get(pos));
            }
        });
        dialog.show();
    }

    /**
     * Loading is shown only after the selection check passes, so a failed check leaves the screen
     * interactive.
     */
    public final void commitPay() {
        DataAnalyzeUtils.track(activity, "g_p_click_pay");
        if (!ensureChannelSelected()) {
            DataAnalyzeUtils.payError(activity, "g_p_check_pay_err", "curChannel is null");
            Logger.d("checkOrder failed");
            return;
        }
        showLoading();
        PayDispatcher.tryOrder(activity, selectedItem, orderInfo, new PayDispatcher.PayCallback() {
            @Override
            public void onResult(int code, String msg) {
                // The layout closes on every result. Only code -2 shows msg as a toast, and the
                // game hears that failure.
                closeLayout();
                if (code == -2) {
                    showToast(msg);
                    notifyResult(code, msg);
                }
            }
        });
    }

    // Falls back to the adapter's selection; a group without a head lets the user pick an item first
    public final boolean ensureChannelSelected() {
        if (selectedItem == null) {
            // Reached only when nothing has set selectedItem yet; the adapter's current selection
            // is taken as is, and a group is then resolved below.
            PayItem item = adapter.getSelectedItem();
            selectedItem = item;
            if (selectedItem != null) {
                if (selectedItem instanceof PayGroup) {
                    final PayGroup payGroup = (PayGroup) selectedItem;
                    if (payGroup.getHead() != null) {
                        selectedItem = payGroup.getHead();
                        // Reports the head's channel to analytics, as showChannelInfo would, but
                        // the goods, amount and button text are not refreshed on this path.
                        DataAnalyzeUtils.selectPayMethod(activity, null, orderInfo, selectedItem.getChannel().getLabel());
                    } else {
                        // Returning false stops commitPay; the pick made in the dialog sets
                        // selectedItem, and the user presses commit again.
                        showPayMethodDialog(payGroup.getItems());
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * The amount is PayUtils.formatCurrency(currency), a space, then price, and the button shows
     * the channel label, two spaces and that same amount string.
     */
    public final void showChannelInfo(PayItem payItem) {
        if (payItem == null) return;
        String channelText = payItem.channelLabel;
        String amountText = PayUtils.formatCurrency(payItem.currency) + " " + payItem.price;
        goodsText.setText(payItem.propName);
        this.amountText.setText(amountText);
        commitButton.setText(channelText + "  " + amountText);
        DataAnalyzeUtils.selectPayMethod(activity, null, orderInfo, payItem.getChannel().getLabel());
    }

}
