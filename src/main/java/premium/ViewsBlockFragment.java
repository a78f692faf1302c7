/*
 * Framework fragment (android.app.Fragment) that inflates the same premiumblock layout as
 * PremiumBlock. It wires the purchase button to the hosting activity and fades the whole view in
 * when it is created. Unlike NotificationFragment, it builds a new view on every onCreateView, so
 * the fade replays each time.
 */
package premium;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.Friendlo.experiment.R;
import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;

import mehdi.sakout.fancybuttons.FancyButton;

import utils.PurchaseUtitlities;

public class ViewsBlockFragment extends Fragment {
    private FancyButton premiumButton;
    private RelativeLayout backgroundView;
    private View rootview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.premiumblock,container,false);

        premiumButton = (FancyButton) rootview.findViewById(R.id.premiumview_getpremium);
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hosting activity, not the fragment, is passed to the purchase flow.
                PurchaseUtitlities.makePurchase(getActivity());

            }
        });
        backgroundView = (RelativeLayout) rootview.findViewById(R.id.premiumblock_background);
        AnimatorSet set = new AnimatorSet();
        // Glider.glide applies a cubic ease-in curve to an alpha animation on the root view, from
        // 0 (invisible) to 1 (opaque) over 1000 ms; the set's own duration of 1000 matches it.
        set.playTogether(
                Glider.glide(Skill.CubicEaseIn, 1000, ObjectAnimator.ofFloat(rootview, "alpha", 0f, 1)));
        set.setDuration(1000);
        // Started before the view is returned, so the fade begins as soon as the fragment's view
        // is attached.
        set.start();

        return rootview;
    }


}
