/*
 * Builds one ACTION_SEND intent from a ShareInfo. Non-empty title, text and url are joined with
 * newlines, and an image path is first inserted into the media store to get a content URI. The
 * intent's MIME type depends on whether an image is attached, and the intent is wrapped in a
 * chooser.
 */
package com.ralsatec.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ralsatec.bean.ShareInfo;
import com.ralsatec.listener.IShareListener;

/**
 * Shares through Android's own share sheet. Title, text and url go as the text; an image path is
 * handed over through the media store. Nothing to share: the listener hears onFailed; otherwise
 * onSuccess once the sheet is started.
 */
public class ShareDispatcher {
    private static final ShareDispatcher instance = new ShareDispatcher();

    private ShareDispatcher() {
    }

    public static ShareDispatcher getInstance() {
        return instance;
    }

    /**
     * @param target 分享目标类型; unused: in the share sheet the player picks the app
     */
    public void share(Activity activity, int target, ShareInfo shareInfo, IShareListener listener) {
        StringBuilder text = new StringBuilder();
        Uri image = null;
        if (shareInfo != null) {
            for (String part : new String[]{shareInfo.getTitle(), shareInfo.getText(), shareInfo.getUrl()}) {
                if (!TextUtils.isEmpty(part)) {
                    // A newline goes before a part only when text already exists, so title "A" and
                    // url "u" with no text give "A\nu".
                    text.append(text.length() > 0 ? "\n" : "").append(part);
                }
            }
            if (!TextUtils.isEmpty(shareInfo.getImagePath())) {
                try {
                    String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                            shareInfo.getImagePath(), shareInfo.getTitle(), shareInfo.getText());
                    // insertImage can return null; that leaves no image, and if there is no text
                    // either, the call fails below.
                    image = url == null ? null : Uri.parse(url);
                } catch (Exception e) {
                    listener.onFailed("图片无法分享: " + e.getMessage());
                    return;
                }
            }
        }
        if (text.length() == 0 && image == null) {
            listener.onFailed("没有可分享的内容");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        if (text.length() > 0) {
            send.putExtra(Intent.EXTRA_TEXT, text.toString());
        }
        if (image != null) {
            send.putExtra(Intent.EXTRA_STREAM, image);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            send.setType("image/*");
        } else {
            send.setType("text/plain");
        }
        // onSuccess means the chooser was started, not that the player shared anything.
        activity.startActivity(Intent.createChooser(send, "分享"));
        listener.onSuccess();
    }
}
