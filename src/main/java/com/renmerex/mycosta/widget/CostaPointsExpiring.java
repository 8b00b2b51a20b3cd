package com.renmerex.mycosta.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerex.mycosta.R;

public class CostaPointsExpiring extends LinearLayout {

    private LinearLayout mLinearLayout;
    private TextView pointsExpiring;
    private TextView pointsExpiringDesc;
    private View separator;

    public CostaPointsExpiring(@NonNull Context context) {
        super(context);
        init();
    }

    public CostaPointsExpiring(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CostaPointsExpiring(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        inflate(getContext(), R.layout.costa_expiring_points, this);

        mLinearLayout = (LinearLayout) findViewById(android.support.design.R.id.message);
        pointsExpiring = (TextView) findViewById(R.id.pointsExpiring);
        pointsExpiringDesc = (TextView) findViewById(R.id.pointsExpiringDesc);
        separator = findViewById(R.id.separator);

    }

    public void setPointsExpiring(String points) {
        pointsExpiring.setText(points);
    }

    public void setPointsExpiringDesc(String pointsDesc) {
        pointsExpiringDesc.setText(pointsDesc);
    }

    public void hide() {
        mLinearLayout.setVisibility(GONE);
    }

    public void show() {
        mLinearLayout.setVisibility(VISIBLE);
    }


    public void setSeparatorVisibile(boolean visibility) {
        separator.setVisibility(visibility ? VISIBLE : GONE);
    }
}
