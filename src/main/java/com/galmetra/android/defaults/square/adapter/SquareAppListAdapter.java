package com.galmetra.android.defaults.square.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.util.List;

/**
 * 应用广场的格子：应用的图标和名称（DEFAULT 应用用默认名称规则）
 */
public class SquareAppListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<MobileApp> mApps;

    public SquareAppListAdapter(Context context, List<MobileApp> apps) {
        mContext = context;
        mApps = apps;
    }

    @Override
    public int getCount() {
        return mApps.size();
    }

    @Override
    public MobileApp getItem(int position) {
        return mApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.square_app_list_item, parent, false);
        }
        MobileApp app = mApps.get(position);
        String name = "DEFAULT".equals(app.getAppType())
                ? MobileAppUtil.getAppDefaultName(app.getAppCode(), app.getAppName()) : app.getAppName();
        ((ImageView) view.findViewById(R.id.square_app_item_icon)).setImageResource(MobileAppUtil.getAppDefaultIcon(app.getAppCode()));
        ((TextView) view.findViewById(R.id.square_app_item_name)).setText(name);
        return view;
    }
}
