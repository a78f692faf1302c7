/*
 * Builds the browse screen. Its header holds a search icon, a settings gear and a change-location
 * link, followed by a feature strip that premium users never see, an invite-friends strip, and a
 * pager of profile pages. The inflated view is cached in masterview and returned again when the
 * fragment's view is recreated, so listeners and visibility are wired once per fragment instance.
 * Confirming the invite dialog requests the contacts and SMS permissions and stores a
 * "DONTINVITEFRIENDS" value through Utilities.saveString, which hides the invite strip now and on
 * later inflations.
 */
package browse;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Friendlo.experiment.R;

import search.SearchListActivity;

import settings.SettingsViewController;

import utils.PurchaseUtitlities;
import utils.Utilities;

public class BrowseMenuFragment extends Fragment {

    /**
     * Request code that tags the combined contacts and SMS permission request.
     */
    final int SMS_CODE = 9999;

    private ImageView searchIcon;
    private ImageView gearButton;
    private Toolbar toolbar;
    /**
     * Root view kept across onCreateView calls; once it is non-null, inflation and listener wiring
     * are skipped.
     */
    private View masterview;
    private TextView changeLocationTextview;
    private LinearLayout browseSpace;
    private LinearLayout popularity_layout;

    /**
     * Opens LocationBrowseList, where the user picks a place to filter profiles by.
     */
    private void sendToLocationsMenu() {
        Intent intent = new Intent(getActivity(), LocationBrowseList.class);
        getActivity().startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, so premium status and the invite flag are read at that
        // moment and not re-checked on later calls.
        if (masterview == null) {
            masterview = inflater.inflate(R.layout.browsemenu, container, false);
            changeLocationTextview = (TextView) masterview.findViewById(R.id.browsemenu_change_location);
            changeLocationTextview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendToLocationsMenu();
                }
            });
            browseSpace = (LinearLayout) masterview.findViewById(R.id.browsemenu_featureSpace);

            if (PurchaseUtitlities.isPremium(getContext())) {
                browseSpace.setVisibility(View.GONE);
            } else {
                browseSpace.setVisibility(View.VISIBLE);
            }

            //TOP MENU
            searchIcon = (ImageView) masterview.findViewById(R.id.browsemenu_searchIcon);
            searchIcon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    // Navigation fires on ACTION_DOWN rather than on release, so touching the icon
                    // opens search at once. Every other action (move, up, cancel) resets the tint
                    // to the normal purple.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        searchIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.mainPurpleHover));
                        Intent intent = new Intent(getActivity(), SearchListActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        searchIcon.setColorFilter(getResources().getColor(R.color.mainPurple));
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    }
                    return true;
                }
            });

            gearButton = (ImageView) masterview.findViewById(R.id.browsemenu_gear);
            gearButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    // Same pattern as the search icon, except that only ACTION_UP or ACTION_CANCEL
                    // (the gesture the opened settings screen cuts off) restores the normal tint.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        gearButton.setColorFilter(ContextCompat.getColor(getActivity(), R.color.mainPurpleHover));
                        Intent intent = new Intent(getActivity(), SettingsViewController.class);
                        getActivity().startActivity(intent);
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        gearButton.setColorFilter(ContextCompat.getColor(getActivity(), R.color.mainPurple));
                    }
                    return true;
                }
            });

            TextView popularity_text = (TextView) masterview.findViewById(R.id.browsemenu_popularity);
            popularity_layout = (LinearLayout) masterview.findViewById(R.id.browsemenu_layout);

            // Any stored value hides the strip, not just "DONE"; only a null result from
            // loadString leaves it visible.
            if(Utilities.loadString("DONTINVITEFRIENDS", getActivity()) != null){
                popularity_layout.setVisibility(View.GONE);
            }

            popularity_text.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    int action = motionEvent.getAction();
                    // The dialog opens on release. Returning true consumes every event, so the
                    // text view gets no normal click handling.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        inviteFriends();
                    }
                    return true;

                }
            });

            // BrowseTabAdapter reports a single page, so the pager holds exactly one
            // ProfilesBrowseFragment.
            BrowseTabAdapter adapter = new BrowseTabAdapter(getActivity(), getActivity().getSupportFragmentManager());
            ViewPager pager = (ViewPager) masterview.findViewById(R.id.viewpager);
            pager.setAdapter(adapter);
        }

        return masterview;
    }

    private void inviteFriends(){

        Log.d("INVITE FRIENDS", "START");

        if(Utilities.loadString("DONTINVITEFRIENDS", getActivity()) != null){
            Log.d("INVITE FRIENDS", "DONT INVITE");
        }

        // Only Continue requests permissions and sets the flag. Cancel just dismisses the dialog,
        // leaving the strip visible and the dialog available again.
        AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
        build.setTitle("Friendlify is better with friends");
        build.setMessage("Would you like to invite your contacts to use the app?");
        build.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                sendToAllContacts();
                // The flag is saved right after the permission request is issued, before any
                // answer arrives, so the strip is hidden whether or not the user grants access.
                Utilities.saveString("DONE", "DONTINVITEFRIENDS", getActivity());
                popularity_layout.setVisibility(View.GONE);
            }
        });
        build.setNeutralButton("Cancel", null);
        final AlertDialog.Builder finalBuild = build;

        // runOnUiThread runs the block immediately when already on the main thread and otherwise
        // posts it there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finalBuild.create().show();
            }
        });

    }

    private void sendToAllContacts(){
        Log.d("INVITE FRIENDS", "REQUEST PERMISSION");
        // Both permissions are asked for in one system request tagged with SMS_CODE, issued
        // through the host activity.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS}, SMS_CODE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
