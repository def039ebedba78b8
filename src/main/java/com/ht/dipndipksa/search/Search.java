/*
 * Item search screen. Pressing the keyboard search action with non-blank text posts the trimmed
 * term to the search endpoint through MyConnection. OnSuccess parses the JSON into ResponseSearch,
 * then shows the results or the no-data text. The first non-empty response creates the adapter
 * around responseSearch. Later responses replace the contents of that same list in place, so the
 * adapter and the item click listener always read the current results. A single touch listener on
 * the recycler opens ItemDetailsActivity for the tapped result's item id.
 */
package com.ht.dipndipksa.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.conncetion.MyConnection;
import com.ht.dipndipksa.fundamental.BasedActivity;
import com.ht.dipndipksa.item_details.ItemDetailsActivity;
import com.ht.dipndipksa.listeners.RecyclerTouchListener;
import com.loopj.android.http.RequestParams;

public class Search extends BasedActivity implements MyConnection.ResponseHttpPostInterface, View.OnClickListener {

    AdapterSearch adapterSearch;
    /**
     * Shared with the adapter and the click listener; once the adapter exists, its result list is
     * refilled rather than replaced.
     */
    ResponseSearch responseSearch;

    protected ImageView back;
    protected EditText edit;
    protected RecyclerView recycler;
    TextView noData;

    Context mContext;

    /**
     * Keeps the recycler from collecting one touch listener per successful search.
     */
    boolean itemClickListenerAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_search);
        mContext = this;
        initView();
    }

    /**
     * Reads the edit text when called; the caller has already checked that it is not blank.
     */
    private void callAPI() {
        RequestParams params = new RequestParams();
        params.put("SearchTerm", edit.getText().toString().trim());
        MyConnection con = new MyConnection();
        con.callAPI(mContext, "https://backend.example/APIs/App_Custom_Versions/Store/V2/Client_App/Item/Search.php",
                params, this, true, MyConnection.POST, false);

        // Hides the no-data text while the request runs; OnSuccess decides again once the response
        // arrives.
        noData.setVisibility(View.GONE);
    }

    @Override
    public void OnSuccess(String url, String response) {

        recycler.setVisibility(View.VISIBLE);
        noData.setVisibility(View.GONE);

        // While no adapter exists, each response replaces responseSearch. An empty first result
        // leaves the adapter null, so the next search comes through here again.
        if (adapterSearch == null) {
            Gson gson = new Gson();
            responseSearch = gson.fromJson(response, ResponseSearch.class);
            if (responseSearch.getSearchResults() != null && responseSearch.getSearchResults().size() != 0) {
                adapterSearch = new AdapterSearch(responseSearch, mContext);
                recycler.setAdapter(adapterSearch);
            } else {
                recycler.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
            }
        } else {
            // Refills the existing list: removeAll with itself empties it, then addAll copies the
            // new results. For example, 5 old results and 3 new ones leave 3 in the same list
            // object the adapter holds.
            ResponseSearch latestResponse = new Gson().fromJson(response, ResponseSearch.class);
            if (responseSearch != null && responseSearch.getSearchResults() != null) {
                responseSearch.getSearchResults().removeAll(responseSearch.getSearchResults());
            }
            if (latestResponse.getSearchResults() != null)
                responseSearch.getSearchResults().addAll(latestResponse.getSearchResults());
            // Scrolls back to the top so a shorter result list does not leave the view past its
            // end.
            recycler.smoothScrollToPosition(0);
            if (adapterSearch != null)
                adapterSearch.notifyDataSetChanged();
        }

        // Also covers the refill branch, where a later search with zero results empties the list
        // and must switch the screen to no-data.
        if (responseSearch == null || responseSearch.getSearchResults() == null || responseSearch.getSearchResults().size() == 0) {
            recycler.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }

        // Register the item click listener only once, not on every search
        if (!itemClickListenerAdded) {
            itemClickListenerAdded = true;
            // The click reads responseSearch when it happens, not when it was registered, so it
            // follows the latest results.
            recycler.addOnItemTouchListener(new RecyclerTouchListener(this, recycler, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    String item_id = responseSearch.getSearchResults().get(position).getItemId();
                    System.out.println("item_id : " + item_id);
                    // The static flag is set to false before each launch from this screen.
                    ItemDetailsActivity.isFromCart = false;
                    Intent intent = new Intent(Search.this, ItemDetailsActivity.class);
                    intent.putExtra("item_id", item_id);
                    startActivity(intent);
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        }
    }

    /**
     * Failures leave the screen exactly as it was; no message is shown.
     */
    @Override
    public void OnFailure(String url, String response) {

    }

    @Override
    public void connected() {

    }

    @Override
    public void disconnected() {

    }

    @Override
    public void onConnectionFail(boolean noNet) {

    }

    /**
     * Only the back icon is registered with this listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_search_icon_back) {
            finish();
        }
    }

    private void initView() {

        noData = findViewById(R.id.search_no_data);
        back = findViewById(R.id.toolbar_search_icon_back);
        back.setOnClickListener(this);
        back.setAnimation(getBackIconAnimation());
        edit = findViewById(R.id.search_edit);
        recycler = findViewById(R.id.search_recycler);

        // Search runs only from the keyboard's search action, not while the user types.
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!edit.getText().toString().trim().isEmpty())
                        callAPI();
                    // Returning true consumes the search action even for blank text, which sends
                    // no request; other actions return false and keep their default handling.
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
    }
}
