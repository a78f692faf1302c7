/*
 * Another user's profile, for the user id passed under USER_ID. getUserProfile loads that profile
 * as the signed-in user sees it (match flag, distance, counters) and the user's posts on a
 * background thread, and hands both to UserProfileAdapter on the UI thread. The adapter calls
 * getUserProfile again after a follow or unfollow. The grid has three columns and the header row
 * spans all three, as in ProfileFragment.
 */
package userprofile;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.Friendlo.experiment.R;

import io.swagger.client.api.PostsApi;
import io.swagger.client.api.ProfilesApi;
import io.swagger.client.model.Posts;
import io.swagger.client.model.Profiles;

import java.util.List;

import utils.Utilities;

public class UserProfile extends AppCompatActivity {

    public static String USER_ID = "USER_ID";

    private String userId;
    private UserProfileAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile);
        userId = getIntent().getStringExtra(USER_ID);

        adapter = new UserProfileAdapter(this);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the profile header spans the full row, each post takes a third
                return position == 0 ? 3 : 1;
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.user_profile_recycler);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        getUserProfile();
    }

    void getUserProfile() {
        final String token = Utilities.loadToken(this);
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Profiles profile = new ProfilesApi().getProfileUser(token, userId);
                    final List<Posts> posts = new PostsApi().listPostsOfUser(token, userId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setProfileImages(posts);
                            adapter.setProfileProfile(profile);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
