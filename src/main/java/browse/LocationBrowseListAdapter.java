/*
 * Renders place rows from two parallel string lists, names and addresses, which are set together
 * through setItems. Each row shows only the name. Touching a row greys it while pressed, and on
 * release it opens FilterProfileBrowse with the name and address at that row's position as extras.
 */
package browse;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import browse.profiles_location.FilterProfileBrowse;

import com.Friendlo.experiment.R;

import java.util.ArrayList;

public class LocationBrowseListAdapter extends RecyclerView.Adapter<LocationBrowseListAdapter.MyViewHolder> {

    /**
     * Activity used to read colour resources and to start the filter screen.
     */
    Activity application;

    public LocationBrowseListAdapter(Activity application) {
        this.application = application;
    }

    private ArrayList<String> locations;
    private ArrayList<String> locations_address;


    /**
     * The holder keeps no view references, so bind looks the views up in itemView each time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);

        }
    }

    /**
     * Stores the list references as given, without copying. The address list must be at least as
     * long as the name list, since the row at position i reads both.
     */
    public void setItems (ArrayList<String> location, ArrayList<String> address) {
        locations = location;
        locations_address = address;

        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filterlistitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final LinearLayout mainview = (LinearLayout) holder.itemView.findViewById(R.id.filterlistitem_mainview);

        final String key = locations.get(position);

        // The listener captures the position from bind time and reads both lists only when the
        // touch ends.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {


                // Only ACTION_DOWN paints grey; any other action, including moves, sets the row
                // back to white.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mainview.setBackgroundColor(application.getResources().getColor(R.color.neutralGray));
                } else {
                    mainview.setBackgroundColor(application.getResources().getColor(R.color.whiteColor));
                }

                // Navigation happens only on ACTION_UP. Returning true consumes the whole gesture,
                // so the row gets no separate click handling.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(application, FilterProfileBrowse.class);
                    String name = locations.get(position);
                    String address = locations_address.get(position);
                    intent.putExtra(FilterProfileBrowse.NAME, name);
                    intent.putExtra(FilterProfileBrowse.ADDRESS, address);
                    application.startActivity(intent);

                }

                return true;
            }
        });

        final int screen_size = application.getResources().getDisplayMetrics().widthPixels;


        TextView title = (TextView) holder.itemView.findViewById(R.id.filterlistitem_title);
        title.setText(key);




    }

    @Override
    public int getItemCount() {
        // Before setItems is first called the lists are null, and the list reports zero rows.
        if(locations == null){
            return 0;
        }
        return locations.size();
    }

}
