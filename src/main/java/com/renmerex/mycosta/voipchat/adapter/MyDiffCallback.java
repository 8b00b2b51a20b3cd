/*
 * DiffUtil callback that compares an old and a new list of contacts so a RecyclerView can compute
 * minimal updates. Identity is matched by username and content by equals.
 */
package com.renmerex.mycosta.voipchat.adapter;

import android.support.v7.util.DiffUtil;

import com.renmerex.mycosta.voipchat.model.ContactModelView;

import java.util.List;
import java.util.Objects;

public class MyDiffCallback extends DiffUtil.Callback {

    private final List<ContactModelView> oldContacts;
    private final List<ContactModelView> newContacts;

    /**
     * Argument order is new list first and then old list, the reverse of the field declarations.
     * Swapping them at a call site would invert the computed changes.
     */
    public MyDiffCallback(List<ContactModelView> newPersons, List<ContactModelView> oldPersons) {
        this.newContacts = newPersons;
        this.oldContacts = oldPersons;
    }

    @Override
    public int getOldListSize() {
        return oldContacts.size();
    }

    @Override
    public int getNewListSize() {
        return newContacts.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Objects.equals is null-safe, so two contacts with null usernames count as the same item.
        return Objects.equals(oldContacts.get(oldItemPosition).getUsername(), newContacts.get(newItemPosition).getUsername());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldContacts.get(oldItemPosition).equals(newContacts.get(newItemPosition));
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Implement method if you're going to use ItemAnimator
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
