/*
 * Dialog that inflates a layout resource with the given theme and, when shown, fills the screen
 * and plays a short bounce-in scale animation. Small helpers find views by id, set their text and
 * attach click listeners. The context must be an Activity, because its layout inflater is used.
 */
package com.sydeto.goatracenewtobotthebestvideo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

public class DialogView extends Dialog {

    public DialogView(Context context, int resId, int themeId) {
        this(context, resId, themeId, false, null);
    }

    public DialogView(Context context, int resId, int themeId, boolean cancelable,
                      DialogInterface.OnCancelListener cancelListener) {
        super(context, themeId);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        setContentView(((Activity) context).getLayoutInflater().inflate(resId, null, false));
    }

    @Override
    public void show() {
        // Showing is skipped entirely when the dialog has no window.
        if (getWindow() != null) {
            super.show();

            // The window is resized to fill the screen and centred after it is shown.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            getWindow().setGravity(Gravity.CENTER);

            // Scales the decor view's first child from 80% to full size on both axes with a bounce
            // over 500 ms, drawn on a hardware layer.
            View decoView = ((ViewGroup) getWindow().getDecorView()).getChildAt(0);
            decoView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(decoView, "scaleX", 0.8f, 1f);
            scaleX.setInterpolator(new BounceInterpolator());
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(decoView, "scaleY", 0.8f, 1f);
            scaleY.setInterpolator(new BounceInterpolator());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.setDuration(500);
            animatorSet.start();
        }
    }

    public View getView(int id) {
        return findViewById(id);
    }

    /**
     * The view with this id must be a TextView.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public void setOnClick(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }
}
