/*
 * Collapses a flat list of pay items into what the payment list shows. groupByChannel drops items
 * that are not available on the current network, keeps items that have no parent channel as they
 * are, and gathers items that share a parent channel into one PayGroup. Each group sits at the
 * position of its first member, and its channel is that parent.
 */
package com.ralsatec.global.third.pay;

import android.content.Context;

import com.ralsatec.global.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class PayGroup extends PayItem {

    /**
     * Not assigned in the code shown. While it is null, getRoot returns null and getChannel
     * returns the parent channel set by the constructor.
     */
    public PayItem head;
    public List<PayItem> items;

    public PayGroup(PayItem root, Context context) {
        items = new ArrayList<PayItem>(1);
        // The group's channel is the root's parent, e.g. MY_CARD for a MYCARDPOINT item.
        // isAvailableFor then checks that parent, which is valid.
        channel = root.channel.getParent();
        addItem(root);
    }

    /**
     * The network type is read once per call. A null source gives an empty list. Example:
     * [GOOGLE_PLAY, MYCARDPOINT, MYCARDINGAME] becomes [GOOGLE_PLAY item, MY_CARD group holding
     * both MyCard items]. A MY_CARD item stays on its own, since it has no parent.
     */
    public static List<PayItem> groupByChannel(PayItem[] source, Context context) {
        int networkStatus = NetworkUtils.getNetworkType(context);
        List<PayItem> result = new ArrayList<PayItem>();
        if (null == source) {
            return result;
        }
        List<PayGroup> domains = new ArrayList<PayGroup>();
        for (PayItem element : source) {
            if (element.isAvailableFor(networkStatus)) {
                PayChannel payType = element.channel.getParent();
                if (payType != null) {
                    PayGroup target = null;
                    // Linear search over the groups made so far; enum constants compare by
                    // identity.
                    for (PayGroup domain : domains) {
                        if (domain.channel == payType) {
                            target = domain;
                            break;
                        }
                    }
                    if (null == target) {
                        target = new PayGroup(element, context);
                        domains.add(target);
                        result.add(target);
                    }
                    else {
                        target.addItem(element);
                    }
                }
                else {
                    result.add(element);
                }
            }
        }
        return result;
    }

    @Override
    public PayItem getRoot() {
        return head == null ? null : head.getRoot();
    }

    @Override
    public PayChannel getChannel() {
        return head == null ? channel : head.getChannel();
    }

    public final void addItem(PayItem element) {
        items.add(element);
    }

    public List<PayItem> getItems() {
        return items;
    }

    public PayItem getHead() {
        return head;
    }

}
