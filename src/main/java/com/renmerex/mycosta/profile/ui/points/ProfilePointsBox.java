/*
 * Shows one loyalty level as a coloured bar with a title and a points range. It places an arrow
 * and a thin vertical marker along the bar, in proportion to where a points value falls between a
 * lower and an upper level. init inflates the layout into this frame and caches its children, so
 * every setter works on those children. setLowerLevel and setUpperLevel only store values, and
 * setPoints reads them, so they must be called first. setPoints also reads the view's current
 * width, which Android reports as 0 until layout has run.
 */
package com.renmerex.mycosta.profile.ui.points;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerex.mycosta.R;
import com.renmerex.mycosta.utils.ColorUtils;

public class ProfilePointsBox extends FrameLayout {

    private View levelView;
    private TextView levelTitle;
    private TextView levelRange;
    private ImageView arrowImage;
    private ImageView blackPointsLineIndicatorImage;

    /**
     * Shared by setPoints and addOpaqueView; the level fields are written only by their setters.
     */
    private long points;
    private long lowerLevel;
    private long upperLevel;

    public ProfilePointsBox(Context context) {
        this(context, null);
    }

    public ProfilePointsBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfilePointsBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public ProfilePointsBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflation attaches the layout's children to this frame, and the findViewById calls below
        // depend on that.
        inflate(getContext(), R.layout.profile_progress_box, this);
        context.obtainStyledAttributes(attrs, R.styleable.CostaPoints, defStyleAttr, 0);

        levelView = findViewById(R.id.levelView);
        levelTitle = findViewById(R.id.levelTitle);
        levelRange = findViewById(R.id.levelRange);
        arrowImage = findViewById(R.id.arrowPoints);
        blackPointsLineIndicatorImage = findViewById(R.id.linePoints);
    }

    public void setUpperLevel(long upperLevel) {
        this.upperLevel = upperLevel;
    }

    public void setLowerLevel(long lowerLevel) {
        this.lowerLevel = lowerLevel;
    }

    public void setPoints(int points) {
        this.points = points;
        float xDelta, x;
        arrowImage.setVisibility(View.VISIBLE);
        blackPointsLineIndicatorImage.setVisibility(View.VISIBLE);

        // Example: lower 1000, upper 3000, points 2000 and a 600-pixel width give xDelta 0.5 and x
        // 300. At density 2 the 14.3dp offset is 28.6 px, so the arrow's left margin is 271 after
        // truncation. Equal levels make range 0, and the float division then yields an infinite or
        // NaN ratio instead of throwing.
        long range = upperLevel - lowerLevel;
        xDelta = (float) (points - lowerLevel) / (float) range;
        x = xDelta * ((float) getWidth());
        float arrowOffset = convertDipToPx(14.3f);
        x -= arrowOffset;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins((int) x, 0, 0, 0);
        arrowImage.setLayoutParams(layoutParams);
        // now points black vertical indicator
        float xThreeDp = convertDipToPx(3.0f);
        float yThirtyDp = convertDipToPx(32.0f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) xThreeDp, (int) yThirtyDp);
        // Uses the same ratio as the arrow but without the offset. The clamp to width minus the
        // 3dp marker width keeps a marker at or past the upper level inside the box, e.g. 600 - 6
        // = 594 at density 2. Only the right side is clamped, so points below lowerLevel still
        // give a negative margin.
        float lineX = xDelta * getWidth();
        float maxLineX = getWidth() - xThreeDp;
        lineX = (lineX > maxLineX) ? maxLineX : lineX;
        params.setMargins((int) lineX, 0, 0, 0);
        blackPointsLineIndicatorImage.setLayoutParams(params);
    }

    public float convertDipToPx(float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }

    /**
     * Maps type ids 0 to 5 to dimension resources, returned in pixels; any other id falls back to
     * the same resource as id 5. Being static, it has no link to the instance width that setPoints
     * reads.
     */
    public static float getWidth(Context context, int typeId) {
        switch (typeId) {
            case 0:
                return context.getResources().getDimension(R.dimen.profile_points_ambra_width);
            case 1:
                return context.getResources().getDimension(R.dimen.profile_points_aquamarine_width);
            case 2:
                return context.getResources().getDimension(R.dimen.profile_points_coral_width);
            case 3:
                return context.getResources().getDimension(R.dimen.profile_points_pearl_width);
            case 4:
                return context.getResources().getDimension(R.dimen.profile_points_gold_pearl_width);
            case 5:
                return context.getResources().getDimension(R.dimen.profile_points_diamond_pearl_width);
        }
        return context.getResources().getDimension(R.dimen.profile_points_diamond_pearl_width);
    }

    public void setWidth(int width) {
    }

    public void setName(String name) {
        levelTitle.setText(name);
    }


    public void setColor(String rgbColor) {
        // Color.parseColor throws IllegalArgumentException if the string from ColorUtils.addAlpha
        // is not a colour format it understands.
        levelView.setBackgroundColor(Color.parseColor(ColorUtils.addAlpha(rgbColor, 1.0)));
    }

    public void setLevelRange(String minPoints, String maxPoint) {
        // ("5000", "+") shows "5000+", while ("1000", "2999") shows "1000-2999". A null maxPoint
        // throws NullPointerException.
        if (maxPoint.equalsIgnoreCase("+")) levelRange.setText(minPoints + maxPoint);
        else levelRange.setText(minPoints + "-" + maxPoint);
    }

    public void setType(int typeBox) {
    }

    private void addOpaqueView(){
        try {
            long range = upperLevel - lowerLevel;
            // points*getWidth() is computed as a long before dividing. Points 1500, width 600 and
            // range 3000 give distance 300, an overlay width of 316 and a left margin of 600 - 300
            // - 16 = 284, so the overlay ends at the right edge.
            long distance = points*getWidth()/range;

            OpaqueView opaqueView = new OpaqueView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getLayoutParams());
            params.width = (int) (distance + 16);
            params.leftMargin = (int) (this.getWidth() - distance - 16);

            addView(opaqueView, params);
        }catch (Exception e){

        }
    }
}
