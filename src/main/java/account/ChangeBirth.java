/*
 * Lets the user pick a new date of birth and save it. onCreate fetches the profile, and its
 * callback stores the birth date in dateOfBirth and sets up the picker through updateDatePicker.
 * The picker's listener replaces dateOfBirth with each date picked, and the save button sends that
 * value to the profile editor API, closing the screen on success. dateOfBirth is the state all
 * three share, and until the fetch returns a date it stays null and save does nothing.
 */
package account;

import android.app.ProgressDialog;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import com.Friendlo.experiment.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.swagger.client.api.ProfileEditorApi;
import io.swagger.client.api.ProfilesApi;
import io.swagger.client.model.MyBean;
import io.swagger.client.model.Profiles;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import utils.Utilities;

public class ChangeBirth extends AppCompatActivity {
    public static final String GENDER = "GENDER";
    DatePicker datePicker;
    FancyButton save_button;
    /**
     * Holds the date shown or picked most recently. A picked date comes from GregorianCalendar, so
     * its time of day is local midnight.
     */
    Date dateOfBirth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.changebirth);

        Bundle extras = getIntent().getExtras();

        String token=Utilities.loadToken(this);

        ProfilesApi profilesApi=new ProfilesApi();

        // The listener uses datePicker, which is only assigned further down. This works because
        // Volley delivers the response on the main thread after onCreate has returned.
        profilesApi.getProfile(token, new Response.Listener<Profiles>() {
            @Override
            public void onResponse(Profiles response) {
                // A profile with no date of birth leaves dateOfBirth null, so the picker is never
                // set up and saving does nothing.
                dateOfBirth=response.getDateOfBirth();
                Log.d("GENDER BIRTH", String.valueOf(dateOfBirth));
                updateDatePicker();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utilities.showSimpleAlertMessage(ChangeBirth.this, error.getMessage(), "Error");
            }
        });


        datePicker = (DatePicker) findViewById(R.id.changebirth_datepicker);
        save_button= (FancyButton)findViewById(R.id.changebirth_savebutton);

        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);



        // The fetch has not answered yet, so dateOfBirth is still null and this call leaves the
        // picker as laid out. The real update comes from the response callback.
        updateDatePicker();



        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBirth();
            }
        });

    }

    /**
     * Sends the date as day-month-year with numeric month, e.g. 5 March 1990 becomes "05-03-1990".
     * Does nothing while no date is known. On error the dialog closes and the error is shown.
     */
    private void saveBirth() {
        if(dateOfBirth==null)return;
        // Both listeners cancel this dialog. On success it is cancelled before the screen
        // finishes.
        final ProgressDialog pd=new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();

        String token=Utilities.loadToken(this);
        ProfileEditorApi editorApi=new ProfileEditorApi();

        SimpleDateFormat dateFormat =new SimpleDateFormat("dd-MM-yyyy");
        String outputDate=dateFormat.format(dateOfBirth);

        editorApi.changeBirth(token, outputDate, new Response.Listener<MyBean>() {
            @Override
            public void onResponse(MyBean response) {
                pd.cancel();
                ChangeBirth.this.finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.cancel();
                Utilities.showSimpleAlertMessage(ChangeBirth.this, error.getMessage(), "Error");
            }
        });
    }


    private void updateDatePicker(){
        if(dateOfBirth!=null) {

            // Date.getYear counts from 1900 and getMonth is zero-based, so these logs show raw
            // values rather than calendar numbers.
            Log.d("UPDATE TIME ", "YEAR " + dateOfBirth.getYear());
            Log.d("UPDATE TIME ", "MONTH " + dateOfBirth.getMonth());
            Log.d("UPDATE TIME ", "DAY " + dateOfBirth.getDate());


            Calendar c = Calendar.getInstance();
            // The earliest selectable date is the current date and time minus 70 years. If the
            // current year is Y, nothing before the same day in year Y-70 can be picked.
            c.add(Calendar.YEAR, -70);

            datePicker.setMinDate(c.getTimeInMillis());


            // Clicks the first touchable child of the picker. get(0) throws if the picker has no
            // touchable views, so the layout must give it at least one.
            List<View> touchables = datePicker.getTouchables();
            View firstTouchable = touchables.get(0);
            firstTouchable.performClick();

            // Date.getYear() counts from 1900, the picker expects the full year
            datePicker.init(dateOfBirth.getYear() + 1900, dateOfBirth.getMonth(), dateOfBirth.getDate(), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker datePicker, int i, int i1, int i2) {
                    Log.d("Datepicker", "Date changed");

                    Log.d("SELECTED DATE ", "YEAR " + i + " MONTH " + i1 + " DAY " + i2);
                    // Picker months are zero-based, like Calendar's: i1 = 0 is January and 11 is
                    // December. So (Y, 11, 31) builds the last day of year Y at midnight, which
                    // saveBirth sends as "31-12-Y".
                    Date d = new GregorianCalendar(i, i1, i2).getTime();

                    Log.d("SELECTED DATE CONVERTED", d.toString());
                    dateOfBirth=d;
                }
            });
        }
    }
}
