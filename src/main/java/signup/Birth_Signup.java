/*
 * Lets the user pick a birth date, checks that it makes them at least 18, and sends it through
 * SignupApi.changeBirthDate with the saved token before opening Third_Signup. The picker's change
 * listener stores the chosen date in dateOfBirth and turns the save button green once the age
 * reaches 18. saveBirth reads that field and checks the age again before any request, and nothing
 * can be saved until the picker has reported at least one change.
 */
package signup;

import android.app.ProgressDialog;
import android.content.Intent;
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

import io.swagger.client.api.SignupApi;
import io.swagger.client.model.SignUpResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

import utils.Utilities;

public class Birth_Signup extends AppCompatActivity{


    FancyButton save_button;
    DatePicker datePicker;
    Date dateOfBirth;

    public static final String GENDER = "GENDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changebirth);

        datePicker = (DatePicker) findViewById(R.id.changebirth_datepicker);
        save_button = (FancyButton) findViewById(R.id.changebirth_savebutton);
        save_button.setBackgroundColor(getResources().getColor(R.color.midGray));




        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

        updateDatePicker();


        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveBirth();
            }
        });
    }

    /**
     * Counts whole years from first to last by taking the year difference and subtracting one when
     * last falls earlier in its year than first does. Example: first on month 6 day 15 of some
     * year and last on month 6 day 14 eighteen years later gives 18, the months match, 15 > 14, so
     * the result is 17.
     */
    public static int getDiffYears(Date first, Date last) {
        Calendar a = getCalendar(first);
        Calendar b = getCalendar(last);
        int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
        if (a.get(Calendar.MONTH) > b.get(Calendar.MONTH) ||
                (a.get(Calendar.MONTH) == b.get(Calendar.MONTH) && a.get(Calendar.DATE) > b.get(Calendar.DATE))) {
            diff--;
        }
        return diff;
    }

    public static Calendar getCalendar(Date date) {
        // Calendar.getInstance with the US locale yields a Gregorian calendar in the default time
        // zone, so YEAR, MONTH and DATE read consistently.
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }


    private void saveBirth(){
        // dateOfBirth stays null until the picker's listener has fired, so a click before any date
        // change does nothing.
        if(dateOfBirth == null)return;
        // The age is checked here as well because the green button color is only visual; the click
        // listener is active for any date.
        int diff =  getDiffYears(dateOfBirth, new Date());
        if(diff < 18){
            Utilities.showSimpleAlertMessage(this, "You must be 18 or older to sign up", "Terms and conditions");
            return;

        }

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();
        // Kept because inside the anonymous listener this refers to the listener, not the activity
        // the Intent needs.
        final Birth_Signup activity = this;

        String token = Utilities.loadToken(this);

        // The day comes first: day 5 of month 3 is sent as "05-03-" followed by the four-digit
        // year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String text = sdf.format(dateOfBirth);

        SignupApi signupApi = new SignupApi();
        signupApi.changeBirthDate(token, text, new Response.Listener<SignUpResponse>() {
            @Override
            public void onResponse(SignUpResponse response) {
                pd.cancel();
                if(response.getShouldContinue()){
                    Intent intent = new Intent(activity, Third_Signup.class);
                    startActivity(intent);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.cancel();
            }
        });
    }

    private void updateDatePicker(){
        // The picker starts on today's date; DatePicker and Calendar both count months from 0, and
        // the GregorianCalendar below takes the same 0-based month, so no adjustment is needed.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker picker, int year, int month, int day) {
                Log.d("Datepicker", "Date changed");
                Log.d("SELECTED DATE ", "YEAR " + year + " MONTH " + month + " DAY " + day);

                GregorianCalendar gc = new GregorianCalendar(year,month,day);
                Date date = gc.getTime();


                Log.d("SELECTED DATE CONVERTED", date.toString());
                dateOfBirth = date;

                int diff =  getDiffYears(dateOfBirth, new Date());
                if(diff >= 18){
                    save_button.setBackgroundColor(getResources().getColor(R.color.mainGreen));
                }
            }
        });

        View touchedView = datePicker.getTouchables().get(0);
        touchedView.performClick(); //Clicks the first touchable view of the picker
    }


    @Override
    public void onBackPressed() {
        return;
    }
}
