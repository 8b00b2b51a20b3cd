/*
 * Hosts a horizontal, snapping carousel of cruises with a heading label and two arrow buttons. A
 * LinearSnapHelper subclass turns each settle onto a new item into a left or right swipe analytics
 * event and records that item in selectedPosition. The arrow clicks scroll one step from
 * selectedPosition. selectedPosition is saved and restored with the view state, and setAdapter
 * scrolls back to it before attaching the adapter. The heading shows the localized next-cruise
 * text only when the stored profile has bookings.
 */
package com.renmerex.mycosta.profile.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerex.mycosta.R;
import com.renmerex.mycosta.extensions.ActivityUtils;
import com.renmerex.mycosta.repository.ProfileRepository;
import com.renmerex.mycosta.repository.RepositoryFactory;
import com.renmerex.mycosta.utils.AnalyticsEvent;

public class CruisesPageView extends LinearLayout {

    /**
     * Bundle key under which selectedPosition is saved and restored.
     */
    private static final String CURRENT_POSITION = "CURRENT_POSITION";
    /**
     * Index of the last item the carousel settled on; it is the base for arrow scrolling and for
     * working out swipe direction.
     */
    private int selectedPosition = 0;
    private boolean scrollable = true;
    private RecyclerView recycler;
    private ImageView leftArrow, rightArrow;
    private TextView nextCruisesLabel;

    public CruisesPageView(Context context) {
        super(context);
        init();
    }

    public CruisesPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CruisesPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CruisesPageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        selectedPosition = 0;
        inflate(getContext(), R.layout.cruises_view_carousel, this);
        setOrientation(LinearLayout.VERTICAL);
        recycler = findViewById(R.id.horizontal_pager);
        leftArrow = findViewById(R.id.left_arrow);
        rightArrow = findViewById(R.id.right_arrow);
        nextCruisesLabel = findViewById(R.id.nextCruisesLabel);

        // Horizontal, non-reversed layout, so a higher position lies further to the right.
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Tracks swipe direction whenever the carousel settles on a new item
        SnapHelper snapHelper = new LinearSnapHelper() {
            @Override
            public View findSnapView(RecyclerView.LayoutManager manager) {
                View view = super.findSnapView(manager);
                if (view != null) {
                    final int position = manager.getPosition(view);
                    // Acts only when the scroll is idle and the settled item differs from the
                    // recorded one; for example, going from 1 to 2 logs "right" and going from 1
                    // to 0 logs "left".
                    if (position != selectedPosition && recycler.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        if (position > selectedPosition && recycler.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            ActivityUtils.track(getContext(), AnalyticsEvent.trackProfileCruisesSwipe("right"));
                        } else {
                            ActivityUtils.track(getContext(), AnalyticsEvent.trackProfileCruisesSwipe("left"));
                        }
                        // Recording the new position makes the next settle compare against this
                        // item, so one swipe produces one event.
                        selectedPosition = position;
                    }
                }
                return view;
            }
        };
        snapHelper.attachToRecyclerView(recycler);
        leftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Scrolls one item back from the settled position; at position 0 this asks for
                    // -1, and any Throwable raised is discarded.
                    recycler.smoothScrollToPosition(selectedPosition - 1);
                } catch (Throwable e) {
                }
            }
        });
        rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Scrolls one item forward; past the last item the request goes to the
                    // RecyclerView as is, and any Throwable is discarded.
                    recycler.smoothScrollToPosition(selectedPosition + 1);
                } catch (Throwable e) {
                }
            }
        });
        // Both arrows start out GONE, so their click listeners cannot fire until something makes
        // the arrows visible.
        leftArrow.setVisibility(GONE);
        rightArrow.setVisibility(GONE);
    }

    public Parcelable onSaveInstanceState() {
        //begin boilerplate code that allows parent classes to save state
        super.onSaveInstanceState();
        // Wraps the parent's state under "superState" along with the current position, so
        // onRestoreInstanceState can unpack both.
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putInt(CURRENT_POSITION, this.selectedPosition);
        return bundle;
    }

    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) // implicit null check
        {
            // A Bundle restores the position and passes only the inner parent state to super; a
            // missing key gives 0. Any other Parcelable goes to super unchanged, and the position
            // keeps its value.
            Bundle bundle = (Bundle) state;
            this.selectedPosition = bundle.getInt(CURRENT_POSITION);
            state = bundle.getParcelable("superState");
        }
        //end
        super.onRestoreInstanceState(state);
    }

    /**
     * Hides the left arrow on the first item and the right arrow on the last; with 3 items,
     * position 2 hides the right one. An adapter must already be set.
     */
    private void setupArrowVisibility() {
        leftArrow.setVisibility(selectedPosition == 0 ? INVISIBLE : VISIBLE);
        rightArrow.setVisibility(selectedPosition == recycler.getAdapter().getItemCount() - 1 ? INVISIBLE : VISIBLE);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // A restored nonzero position is requested before the adapter is attached; the layout
        // manager keeps it pending until items are laid out.
        if (selectedPosition != 0) {
            recycler.scrollToPosition(selectedPosition);
        }
        // blockingGet waits on the calling thread for the stored profile. With at least one
        // booking the label gets the dictionary's next-cruise text; otherwise the label is hidden.
        if (ProfileRepository.getInstance().userProfile().blockingGet().getRetriveBookingList().size() > 0) {
            nextCruisesLabel.setText(RepositoryFactory.languageRepository().currentLanguage().getDictionary().getYourNextCruise());
        } else {
            nextCruisesLabel.setVisibility(GONE);
        }
        recycler.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return recycler.getAdapter();
    }
}
