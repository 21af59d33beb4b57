/*
 * Holds text checks and the builder of the login agreement notice. setUserAgreement appends the
 * tip, the agreement link, the conjunction and the privacy link in that order. appendLink records
 * each name's start offset before appending, so each span covers exactly that name.
 */
package com.ralsatec.global.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.global.Global;

public class StringUtils {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for null, "" and text of whitespace only.
     */
    public static boolean isBlank(String text) {
        // trim strips characters up to U+0020, so text made only of spaces, tabs or newlines
        // counts as blank.
        return text == null || text.trim().length() == 0;
    }

    /**
     * Shows the login notice with the user agreement and the privacy policy as links to the
     * addresses the init answer gave. A missing address leaves its name as plain text.
     */
    public static void setUserAgreement(Context context, TextView textView) {
        Global global = Global.getInstance();
        SpannableStringBuilder text = new SpannableStringBuilder(context.getString(R.string.hg_str_login_protocol_tip));
        appendLink(text, context.getString(R.string.hg_str_user_agreement), global.getUserAgrUrl());
        text.append(context.getString(R.string.hg_str_login_protocol_and));
        appendLink(text, context.getString(R.string.hg_str_personnel_agreement), global.getPrivacyAgrUrl());
        textView.setText(text);
        // Without LinkMovementMethod the URLSpans are drawn, but taps do not open them.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void appendLink(SpannableStringBuilder text, String name, String url) {
        // The start is taken before the append, so for a builder of 10 chars and the name "Terms"
        // the span runs from 10 to 15.
        int start = text.length();
        text.append(name);
        if (!TextUtils.isEmpty(url)) {
            text.setSpan(new URLSpan(url), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
