// Stand-in for the SpaceNavigationView library (not served): a bottom navigation bar with a centre
// button between the buttons of its items. Index -1 is the centre.
package com.luseen.spacenavigation;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpaceNavigationView extends LinearLayout {
    private static final String CURRENT = "spaceNavigationCurrent";

    private final List<TextView> buttons = new ArrayList<>();
    private final TextView centre;
    private SpaceOnClickListener listener;
    private Bundle savedState;
    private boolean centreSelectable;
    private int current = -1;

    public SpaceNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The centre is a text button labelled Home in this stub, whereas the library's centre
        // button shows an icon.
        centre = button("Home", 0);
        centre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setCentreButtonSelected();
            }
        });
    }

    private TextView button(String name, int icon) {
        TextView button = new TextView(getContext());
        button.setText(name);
        button.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /** The selection kept by onSaveInstanceState is restored once the view is attached. */
    public void initWithSaveInstanceState(Bundle savedInstanceState) {
        savedState = savedInstanceState;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (savedState != null && savedState.containsKey(CURRENT))
            changeCurrentItem(savedState.getInt(CURRENT));
        savedState = null;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(CURRENT, current);
    }

    public void addSpaceItem(final SpaceItem item) {
        final int index = buttons.size();
        buttons.add(button(item.name, item.icon));
        buttons.get(index).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (current == index) {
                    listener.onItemReselected(index, item.name);
                } else {
                    changeCurrentItem(index);
                    listener.onItemClick(index, item.name);
                }
            }
        });
        removeView(centre);
        addView(centre, getChildCount() / 2);
        update();
    }

    public void showIconOnly() {
        for (TextView button : buttons)
            button.setText(null);
    }

    public void setCentreButtonSelectable(boolean selectable) {
        centreSelectable = selectable;
        update();
    }

    public void setSpaceOnClickListener(SpaceOnClickListener listener) {
        this.listener = listener;
    }

    /** Selects the centre and reports it as a tap on the centre button. */
    public void setCentreButtonSelected() {
        changeCurrentItem(-1);
        if (listener != null)
            listener.onCentreButtonClick();
    }

    /** Selects an item, or the centre for -1, without reporting it. */
    public void changeCurrentItem(int index) {
        current = index;
        update();
    }

    private void update() {
        centre.setSelected(current == -1 && centreSelectable);
        for (int i = 0; i < buttons.size(); i++)
            buttons.get(i).setSelected(i == current);
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setBackgroundColor(getChildAt(i).isSelected() ? 0xFFFFCC80 : 0xFFEEEEEE);
    }
}
