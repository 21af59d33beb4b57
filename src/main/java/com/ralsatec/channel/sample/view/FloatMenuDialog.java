/*
 * A dialog that lists three fixed menu entries, each with a title and a description, in a layout
 * looked up by name. Tapping an entry passes the click to the listener given to
 * setOnItemClickListener and then dismisses the dialog; FloatManager relies on the entry order for
 * its position switch. The views are built in onCreate, so the list exists only once the dialog is
 * shown.
 */
package com.ralsatec.channel.sample.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsatec.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 列表弹窗菜单
 * </pre>
 */
public class FloatMenuDialog extends Dialog {

    /**
     * The context must be an Activity, since it is cast here and later used for inflating and for
     * resources. The title feature is requested before onCreate sets the content view, which
     * Android requires.
     */
    public FloatMenuDialog(Context context) {
        super(context);
        this.activity = (Activity) context;
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去除Android 自带的title
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private Activity activity;
    private AdapterView.OnItemClickListener itemClickListener;
    public final int wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT;
    public final int matchParent = ViewGroup.LayoutParams.MATCH_PARENT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Same round-half-up conversion as in FloatManager: 10 dp at density 1.5 gives 15 px, and
     * values at or below zero are only truncated.
     */
    private int dp2px(float dp) {
        if (dp <= 0) {
            return (int) dp;
        }
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Both sizes are taken in dp.
     */
    private FrameLayout.LayoutParams createLayoutParams(int width, int height){
        return new FrameLayout.LayoutParams(dp2px(width), dp2px(height));
    }

    private void initViews(){

        setContentView(ResourceUtils.getLayoutId(activity, "hu_dialog_sample_float_menu"));

        ImageView ivClose = findViewById(ResourceUtils.getId(activity, "hu_dialog_sample_close"));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ListView listView = findViewById(ResourceUtils.getId(activity, "hu_dialog_sample_float_menu_lv"));

        // The order here sets the positions 0 to 2 that the click listener receives.
        List<ItemBean> menuItems = new ArrayList<>();
        menuItems.add(new ItemBean("测试日志记录","记录了母包的接入问题汇总以及所调用接口的信息。"));
        menuItems.add(new ItemBean("切换账号","弹出登录框，登录成功后，游戏会收到切换账号成功的通知。"));
        menuItems.add(new ItemBean("退出设置","点击切换设置渠道SDK是否有退出框。"));
        // 设置适配器
        listView.setAdapter(new MenuAdapter(activity, menuItems));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is read at click time, so it may be set after the dialog is
                // created; with none set, a tap only dismisses.
                if(itemClickListener != null){
                    itemClickListener.onItemClick(parent, view, position, id);
                }
                FloatMenuDialog.this.dismiss();
            }
        });
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    // 适配器类
    public class MenuAdapter extends BaseAdapter {
        private final Context context;
        private final List<ItemBean> items;

        private MenuAdapter(Context context, List<ItemBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0:items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null? null: items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and only their texts are reset.
            if (convertView == null) {
                convertView = ((Activity) context).getLayoutInflater().inflate(ResourceUtils.getLayoutId(context, "hu_dialog_sample_float_item"), null);
            }
            TextView tvTitle = convertView.findViewById(ResourceUtils.getId(context, "hu_dialog_sample_float_item_title"));
            tvTitle.setText(items.get(position).getTitle());

            TextView tvContent = convertView.findViewById(ResourceUtils.getId(context, "hu_dialog_sample_float_item_content"));
            tvContent.setText(items.get(position).getContent());

            return convertView;
        }
    }

    public class ItemBean{
        private final String title;
        private final String content;

        public ItemBean(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }
    }
}
