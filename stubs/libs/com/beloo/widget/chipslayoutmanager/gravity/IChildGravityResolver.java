// Stand-in for com.beloo.widget:ChipsLayoutManager's IChildGravityResolver (not served here): gives the gravity of an item inside its row.
package com.beloo.widget.chipslayoutmanager.gravity;

public interface IChildGravityResolver {
    int getItemGravity(int position);
}
