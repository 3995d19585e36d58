// Stand-in for the Google Sign-In account chooser (play-services-auth), written for this app. A
// plain Activity, built in code, that lists the device's "com.google" accounts from AccountManager.
// Tapping a row finishes with RESULT_OK and the account name in EXTRA_ACCOUNT_NAME; leaving any other
// way (back) finishes with RESULT_CANCELED.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StandInAccountPickerActivity extends Activity {

    /** Result extra: the picked account's name (its e-mail address). */
    public static final String EXTRA_ACCOUNT_NAME = AccountManager.KEY_ACCOUNT_NAME;

    /** Account type of the accounts offered. */
    public static final String ACCOUNT_TYPE = "com.google";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back, or any other way out than a tap on a row, reports a cancelled sign-in.
        setResult(RESULT_CANCELED);
        setTitle("Choose an account");

        Account[] accounts = AccountManager.get(this).getAccountsByType(ACCOUNT_TYPE);
        final List<String> names = new ArrayList<>();
        for (Account account : accounts) {
            names.add(account.name);
        }

        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView empty = new TextView(this);
        empty.setText("No Google accounts on this device");
        empty.setPadding(padding, padding, padding, padding);
        empty.setVisibility(View.GONE);

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(EXTRA_ACCOUNT_NAME, names.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });

        root.addView(empty, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        list.setEmptyView(empty);
        setContentView(root);
    }
}
