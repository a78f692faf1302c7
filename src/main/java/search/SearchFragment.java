/*
 * Search screen that hosts a SearchImagesFragment below a text box and a banner ad. The view is
 * inflated once and cached in masterView; later onCreateView calls reuse it and only ask the child
 * fragment to makeUpdate. Typing toggles a cancel label, the keyboard Done action passes the text
 * to performSearch, and cancel clears the text and calls makeUpdate.
 */
package search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Friendlo.experiment.R;
import com.google.android.gms.ads.AdView;

import utils.Advertising;
import utils.PurchaseUtitlities;

public class SearchFragment extends Fragment {

    private View masterView;
    private EditText searchEditText;
    private AdView adview;
    private TextView cancelText;
    /**
     * Created along with this fragment and added only on the first inflation, so the same child
     * instance receives every search and update call.
     */
    final SearchImagesFragment profilesFragment = new SearchImagesFragment();

    public SearchFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A fragment can be asked for its view again after the view was detached; returning the
        // cached view here means the child fragment is added only once.
        if (masterView == null) {

            masterView = inflater.inflate(R.layout.search_view,container,false);

            LinearLayout mainLinear = (LinearLayout) masterView.findViewById(R.id.search_viewLinearMain);

            searchEditText = (EditText) masterView.findViewById(R.id.search_view_search_text);
            cancelText = (TextView) masterView.findViewById(R.id.search_view_cancel_button);

            adview = (AdView) masterView.findViewById(R.id.adView);
            // Only visibility depends on PurchaseUtitlities.isPremium; the ad request itself is
            // made either way.
            adview.loadAd(Advertising.generateAdrequest());

            if (PurchaseUtitlities.isPremium(getContext())) {
                adview.setVisibility(View.GONE);
            } else {
                adview.setVisibility(View.VISIBLE);
            }



            // The commit is asynchronous, so the child's view may not exist yet when this method
            // returns.
            getFragmentManager().beginTransaction().add(R.id.search_viewLinearMain, profilesFragment).commit();

            cancelText.setVisibility(View.INVISIBLE);
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    searchEditText.setText("");
                    profilesFragment.makeUpdate();

                }
            });

            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The label is shown only while the box holds at least one character, so it
                    // hides again when text is deleted or cancel empties the box.
                    if (searchEditText.getText().length() > 0) {
                        cancelText.setVisibility(View.VISIBLE);
                    } else {
                        cancelText.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only IME_ACTION_DONE triggers a search; returning false lets the editor's
                    // default handling run as well, such as closing the keyboard.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        try {
                            profilesFragment.performSearch(searchEditText.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("KEYBOARD","DONE");
                    }
                    return false;
                }
            });


        } else {
            profilesFragment.makeUpdate();
        }

        return masterView;
    }



}
