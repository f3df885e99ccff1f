/*
 * Stand-in for the design library's Snackbar, which no registry here serves:
 * it shows its text at the bottom of the screen for its duration, in milliseconds.
 */
package android.support.design.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Snackbar {
    /**
     * The design library's LENGTH_LONG is the flag 0, not a duration in milliseconds.
     */
    public static final int LENGTH_LONG = 2750;

    private final ViewGroup mParent;
    private final TextView mText;
    private final int mDuration;

    private Snackbar(View view, CharSequence text, int duration) {
        mParent = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        mText = new TextView(view.getContext());
        mText.setText(text);
        mDuration = duration;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }

    /**
     * The text is ignored and no action button is added, unlike the design library.
     */
    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        mText.setOnClickListener(listener);
        return this;
    }

    public void show() {
        mParent.addView(mText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mParent.removeView(mText);
            }
        }, mDuration);
    }
}
