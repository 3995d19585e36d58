// Stand-in for MaterialSearchView (com.miguelcatalan), written for this app. A plain overlay built
// in code, without the library's resources or animations: a vertical layout holding a single-line
// search EditText and a suggestion ListView, with a back arrow over the text's start that closes
// the search. Text changes and the IME search action go to the
// OnQueryTextListener. The view starts closed (GONE); voice search and the cursor drawable are
// only remembered.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final EditText searchText;
    private final ListView suggestionsList;
    private OnQueryTextListener queryTextListener;
    private boolean searchOpen;
    private boolean voiceSearch;
    private int cursorDrawable;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        searchText = new EditText(context);
        searchText.setSingleLine(true);
        searchText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchText.setHint("Search");
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryTextListener != null) {
                    queryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean search = actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN);
                if (!search) {
                    return false;
                }
                submitQuery();
                return true;
            }
        });

        suggestionsList = new ListView(context);
        suggestionsList.setVisibility(View.GONE);

        content.addView(searchText, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content.addView(suggestionsList, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int arrowSize = (int) (48 * getResources().getDisplayMetrics().density);
        ImageButton back = new ImageButton(context);
        back.setImageResource(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        back.setColorFilter(Color.DKGRAY);
        back.setBackgroundColor(Color.TRANSPARENT);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        addView(back, new LayoutParams(arrowSize, arrowSize));
        searchText.setPadding(arrowSize, searchText.getPaddingTop(), searchText.getPaddingRight(), searchText.getPaddingBottom());

        setVisibility(View.GONE);
    }

    private void submitQuery() {
        String query = searchText.getText().toString();
        if (queryTextListener != null && !TextUtils.isEmpty(query.trim())) {
            // The returned boolean is ignored here; the library closes the search and clears the
            // text whenever onQueryTextSubmit returns false.
            queryTextListener.onQueryTextSubmit(query);
        }
    }

    /** Clicking the item opens the search. */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch(true);
                return true;
            }
        });
    }

    public void setVoiceSearch(boolean voiceSearch) {
        this.voiceSearch = voiceSearch;
    }

    public void setCursorDrawable(int drawable) {
        this.cursorDrawable = drawable;
    }

    public void setEllipsize(boolean ellipsize) {
        // The library hands this flag to the suggestion rows it builds; here it truncates the
        // search text instead.
        searchText.setEllipsize(ellipsize ? TextUtils.TruncateAt.END : null);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.queryTextListener = listener;
    }

    /** Sets the suggestions and shows them when there are any. */
    public void setAdapter(ListAdapter adapter) {
        suggestionsList.setAdapter(adapter);
        showSuggestions();
    }

    /** Replaces the previous listener. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        suggestionsList.setOnItemClickListener(listener);
    }

    /** Shows the suggestion list when its adapter has items; otherwise does nothing. */
    public void showSuggestions() {
        ListAdapter adapter = suggestionsList.getAdapter();
        if (adapter != null && !adapter.isEmpty()) {
            suggestionsList.setVisibility(View.VISIBLE);
        }
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    /** Opens the search (no animation in the stand-in). Does nothing when already open. */
    public void showSearch(boolean animate) {
        if (searchOpen) {
            return;
        }
        searchOpen = true;
        setVisibility(View.VISIBLE);
        searchText.requestFocus();
    }

    /** Hides the overlay and the suggestions and drops the focus; the typed text stays. */
    public void closeSearch() {
        // Unlike this, the library's closeSearch empties the search text and returns early when
        // the search is not open.
        suggestionsList.setVisibility(View.GONE);
        setVisibility(View.GONE);
        searchText.clearFocus();
        searchOpen = false;
    }
}
