/*
 * Stand-in for the FancyButtons library's FancyButton: a LinearLayout showing its text (the
 * layout's android:text, or setText) in a child TextView. Background colour and clicks are the
 * LinearLayout's own.
 */
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyButton extends LinearLayout {

    private final TextView textView;

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        textView.setText(attributes.getText(0));
        attributes.recycle();
        addView(textView);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
