/*
 * Shows each stored app as a grid cell with an icon and a name, and opens the app when the cell is
 * tapped. onCreateViewHolder inflates a cell, Holder looks up its icon and name views once, and
 * onBindViewHolder fills them from the app at that position and sets the tap handler. The list is
 * kept by reference, so its size and order decide what the grid shows.
 */
package com.galmetra.android.defaults.square.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.util.List;

/**
 * 应用的格子：应用的图标和名称（DEFAULT 应用用默认名称规则），点击打开应用
 */
public class SquareAppListAdapter extends RecyclerView.Adapter<SquareAppListAdapter.Holder> {
    private final Context mContext;
    private final List<MobileApp> mApps;

    public SquareAppListAdapter(List<MobileApp> apps, Context context) {
        mContext = context;
        mApps = apps;
    }

    @Override
    public int getItemCount() {
        return mApps.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.square_app_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MobileApp app = mApps.get(position);
        // Only apps whose type is exactly "DEFAULT" get their name from MobileAppUtil's
        // default-name rule, which is given both the code and the stored name. Any other type,
        // including null, shows getAppName unchanged.
        String name = "DEFAULT".equals(app.getAppType())
                ? MobileAppUtil.getAppDefaultName(app.getAppCode(), app.getAppName()) : app.getAppName();
        // The icon always comes from the app code, whatever the type.
        holder.icon.setImageResource(MobileAppUtil.getAppDefaultIcon(app.getAppCode()));
        holder.name.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastDoubleClick reports as too quick are dropped, so a quick double
                // tap does not open the app twice.
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    // The constructor's Context is cast to Activity here, so the adapter must be
                    // built with an Activity. The string is passed through to openApp as given.
                    MobileAppUtil.openApp((Activity) mContext, app, "android_square");
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.square_app_item_icon);
            name = (TextView) view.findViewById(R.id.square_app_item_name);
        }
    }
}
