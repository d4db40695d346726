/*
 * Binds each app to the app-square item layout, showing a built-in icon and a display name, and
 * opens the app through MobileAppUtil when the row is tapped. The list is held as given, and a
 * null list yields zero rows.
 */
package com.galmetra.android.defaults.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.util.List;

/**
 * 首页常用应用：图标与名称（与应用广场相同），点击打开应用；没有应用时为空
 */
public class HomeCommModelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<MobileApp> mApps;
    private final Fragment mFragment;

    public HomeCommModelListAdapter(List<MobileApp> apps, Fragment fragment) {
        mApps = apps;
        mFragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // item view.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.square_app_list_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MobileApp app = mApps.get(position);
        // Apps of type DEFAULT take their name from MobileAppUtil by app code, with the server
        // name passed along; any other type shows its own app name.
        String name = "DEFAULT".equals(app.getAppType())
                ? MobileAppUtil.getAppDefaultName(app.getAppCode(), app.getAppName()) : app.getAppName();
        ((ImageView) holder.itemView.findViewById(R.id.square_app_item_icon)).setImageResource(MobileAppUtil.getAppDefaultIcon(app.getAppCode()));
        ((TextView) holder.itemView.findViewById(R.id.square_app_item_name)).setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app through the host fragment's activity, with the source tag
                // "android_banner".
                MobileAppUtil.openApp(mFragment.getActivity(), app, "android_banner");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mApps == null ? 0 : mApps.size();
    }
}
