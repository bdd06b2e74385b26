/*
 * Converts a click into a call to MainMenuVip3Activity.onSecondPlanClick. The call receives the
 * ten stored views, the activity and the tapped view. The fields and the forwarding match the
 * first-plan listener; only the static target differs. Each field is final, so the same objects
 * are handed over on every click and no state changes between calls.
 */
package com.evdavan.aio.vip.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class MainMenuVip3ViewsClickListenerB implements View.OnClickListener {
    public final RelativeLayout firstLayout;
    public final RelativeLayout secondLayout;
    public final TextView firstText;
    public final TextView secondText;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final RelativeLayout thirdLayout;
    public final RelativeLayout fourthLayout;
    public final ImageView thirdIcon;
    public final ImageView fourthIcon;
    public final MainMenuVip3Activity activity;

    /**
     * Layouts, texts and icons each repeat in type, so a misordered argument is not caught by the
     * compiler. Keep this order aligned with the handler's positional parameters.
     */
    public MainMenuVip3ViewsClickListenerB(RelativeLayout firstLayout, RelativeLayout secondLayout, TextView firstText, TextView secondText, ImageView firstIcon, ImageView secondIcon, RelativeLayout thirdLayout, RelativeLayout fourthLayout, ImageView thirdIcon, ImageView fourthIcon, MainMenuVip3Activity activity) {
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainMenuVip3Activity.onSecondPlanClick(firstLayout, secondLayout, firstText, secondText, firstIcon, secondIcon, thirdLayout, fourthLayout, thirdIcon, fourthIcon, activity, view);
    }
}
