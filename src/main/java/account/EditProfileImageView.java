/*
 * An image view that tints its content with the mainNeutral color from construction on, when
 * inflated from layout XML.
 */
package account;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.Friendlo.experiment.R;

public class EditProfileImageView extends AppCompatImageView {

    public EditProfileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setColorFilter(getResources().getColor(R.color.mainNeutral));

    }
}
