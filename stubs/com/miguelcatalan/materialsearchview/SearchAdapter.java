// Stand-in for MaterialSearchView's SearchAdapter (com.miguelcatalan), written for this app: one
// plain TextView row per suggestion, in order, none filtered out (a null entry shows as empty
// text), so a row's position is its index in the array.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class SearchAdapter extends BaseAdapter {

    private final Context context;
    private final String[] suggestions;

    public SearchAdapter(Context context, String[] suggestions) {
        this.context = context;
        this.suggestions = suggestions != null ? suggestions : new String[0];
    }

    @Override
    public int getCount() {
        return suggestions.length;
    }

    @Override
    public String getItem(int position) {
        return suggestions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row;
        if (convertView instanceof TextView) {
            row = (TextView) convertView;
        } else {
            row = new TextView(context);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setSingleLine(true);
        }
        String suggestion = suggestions[position];
        row.setText(suggestion != null ? suggestion : "");
        return row;
    }
}
