/*
 * Lets the user pick a place to filter profiles by. On open, the list shows the names in
 * ReverseGeoLocation.locationDicitonary. Typing restarts a 500 ms timer; when it fires with
 * non-empty text, the search API is queried and its results replace the list with names and
 * addresses. Clearing the box brings the dictionary list back. Rows are drawn by
 * LocationBrowseListAdapter, and the toolbar is built in code and inserted at the top of the
 * layout, with its up arrow acting as back.
 */
package browse;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Friendlo.experiment.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.swagger.client.api.SearchApi;
import io.swagger.client.model.LocationSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import utils.ReverseGeoLocation;

public class LocationBrowseList extends AppCompatActivity {

    /**
     * Last raw search response. Names and addresses are copied into the two parallel lists below,
     * so index i in each refers to the same place.
     */
    List<LocationSearch> locationList;
    ArrayList<String> locationNameList = new ArrayList<>();
    ArrayList<String> locationAddressList = new ArrayList<>();

    EditText searchEditText;
    RecyclerView recyclerLocationList;
    LinearLayoutManager manager;
    LocationBrowseListAdapter adapter;
    EditText location_text;
    ImageView closeButton;


    /**
     * Debounce timer. It is replaced on every keystroke because a cancelled java.util.Timer cannot
     * schedule new tasks.
     */
    Timer searchTimer = new Timer();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchlocationview);

        recyclerLocationList = (RecyclerView) findViewById(R.id.searchlocationview_recyclerview);
        closeButton = (ImageView) findViewById(R.id.searchlocationview_closebutton);
        location_text = (EditText) findViewById(R.id.searchlocationview_text);

        // Same view id as location_text, so both fields hold the same EditText. Clearing it
        // through location_text therefore fires the watcher added below.
        searchEditText = (EditText) findViewById(R.id.searchlocationview_text);


        closeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    closeButton.setColorFilter(ContextCompat.getColor(LocationBrowseList.this, R.color.mainGray), PorterDuff.Mode.MULTIPLY);
                    // Emptying the box triggers onTextChanged, which restores the dictionary list
                    // straight away.
                    location_text.setText("");
                    Log.d("FilterList", "Close button pressed down");
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    closeButton.setColorFilter(ContextCompat.getColor(LocationBrowseList.this, R.color.neutralGray), PorterDuff.Mode.MULTIPLY);
                }
                return true;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int i, int i1, int i2) {
                // Cancelling the old timer drops any pending search, so only the last edit within
                // 500 ms reaches the API. For example, typing "par" quickly schedules three tasks,
                // but only the one for "par" runs.
                searchTimer.cancel();
                searchTimer.purge();
                searchTimer = new Timer();
                searchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        // This runs on the timer's background thread 500 ms later; an empty query
                        // sends no request.
                        if(s.length() < 1){
                            return;
                        }

                        Log.d("KEYBOARD", s.toString());
                        performSearch(s.toString());

                    }
                }, TimeUnit.MILLISECONDS.toMillis(500));

                // An emptied box switches back to the dictionary list immediately rather than
                // waiting for the timer.
                if(s.length() < 1){
                    setLocationResultsInList();

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }


        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                Log.d("KEYBOARD", textView.getText().toString());
                // The Done key is only logged. Returning false leaves the keyboard's default
                // action in place.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    Log.d("KEYBOARD", "DONE");

                }

                return false;
            }
        });

        // On first creation the adapter is always null. It is seeded with the dictionary as both
        // lists, so each row's address extra equals its name.
        if(adapter == null) {
            adapter = new LocationBrowseListAdapter(this);
            adapter.setItems(ReverseGeoLocation.locationDicitonary, ReverseGeoLocation.locationDicitonary);
            Log.d("Location Dictionary", "" + ReverseGeoLocation.locationDicitonary);
        }

        // Already on the main thread here, so runOnUiThread executes the wiring immediately.
        setAdapter();

        //TOOLBAR
        Toolbar toolbar = new Toolbar(this);
        // The height of 168 is in raw pixels, not density-independent units.
        toolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 168));

        toolbar.setPopupTheme(R.style.AppTheme);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        toolbar.setTitle("Filter by place");
        toolbar.setTitleTextColor(getResources().getColor(R.color.whiteColor));
        toolbar.setVisibility(View.VISIBLE);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.searchlocationview_toolbar);

        linearLayout.addView(toolbar, 0);
        // This must come before getSupportActionBar(), which returns null until a toolbar is set.
        // The up arrow enabled next is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The navigation icon exists only after setDisplayHomeAsUpEnabled(true), so this line
        // depends on the order above.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.whiteColor), PorterDuff.Mode.SRC_ATOP);

    }

    @Override
    protected void onDestroy() {
        searchTimer.cancel();
        super.onDestroy();
    }

    /**
     * Puts the dictionary back as both the name and address lists.
     */
    private void setLocationResultsInList(){
        adapter.setItems(ReverseGeoLocation.locationDicitonary,ReverseGeoLocation.locationDicitonary);
        Log.d("Location Dictionary", ""+ReverseGeoLocation.locationDicitonary);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A new SearchApi is built for each query. On success, the name and address lists are cleared
     * and refilled in response order, then handed to the adapter; an answer for text the box no
     * longer holds is dropped. On error, the current list stays as it was.
     */
    private void performSearch(final String searchString) {
        SearchApi searchApi = new SearchApi();
        searchApi.searchPlaces(searchString, new Response.Listener<List<LocationSearch>>() {
            @Override
            public void onResponse(List<LocationSearch> response) {
                Log.d("LocationBrowseList", response.toString());
                if (!searchString.equals(searchEditText.getText().toString())) {
                    return;
                }
                locationList = response;
                locationNameList.clear();
                locationAddressList.clear();

                for(LocationSearch location: response){
                    locationNameList.add(location.getName());
                    locationAddressList.add(location.getAddress());
                }

                // The adapter keeps references to these same list objects, so the next response's
                // clear() changes its data as well. setItems calls notifyDataSetChanged to redraw.
                adapter.setItems(locationNameList,locationAddressList);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void setAdapter() {
        final LocationBrowseList activity = this;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // stackFromEnd false lays rows out from the top down, with the first item first.
                manager = new LinearLayoutManager(LocationBrowseList.this);
                manager.setStackFromEnd(false);
                recyclerLocationList.setLayoutManager(manager);
                recyclerLocationList.setItemAnimator(new DefaultItemAnimator());
                recyclerLocationList.setAdapter(adapter);
            }
        });

    }
}
