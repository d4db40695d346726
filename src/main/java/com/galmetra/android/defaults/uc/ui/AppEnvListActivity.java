/*
 * Lists the server hosts from a string-array resource as a single-choice list and checks the one
 * equal to the current host. A tap makes the chosen host current both in memory and in stored
 * preferences, then finishes with RESULT_OK.
 */
package com.galmetra.android.defaults.uc.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 * 服务器环境列表（登录页用户名输入 ipconfig 时打开）：选中的 host 保存并立即生效
 */
public class AppEnvListActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_app_env_list_activity);
        initFinishBtn(R.id.return_btn);
        ((TextView) findViewById(R.id.app_webview_title_tv)).setText(R.string.uc_app_env_title);
        final String[] hosts = getResources().getStringArray(R.array.app_env_hosts);
        ListView list = findViewById(R.id.uc_app_env_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, hosts));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        for (int i = 0; i < hosts.length; i++) {
            // The match is an exact string comparison, so if the current host is not in the array,
            // nothing is checked.
            list.setItemChecked(i, hosts[i].equals(AppEnvConstants.host));
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the static field changes the host for code that reads it from now on,
                // and the saved value keeps the choice in preferences.
                AppEnvConstants.host = hosts[position];
                TbcSharedpreferences.save(AppEnvConstants.HOST_KEY, hosts[position]);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
