/*
 * Supplies the suggestion dropdown of the contact token field. Each row shows a contact's display
 * name and email. Filtering keeps the contacts whose display name or email starts with the typed
 * text, ignoring case.
 */
package com.obsania.userapp.activity.module.deskbooking.Search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsania.userapp.R;
import com.obsania.userapp.model.CoworkerModel;
import com.tokenautocomplete.FilteredArrayAdapter;

public class CoworkerPresenter extends FilteredArrayAdapter<CoworkerModel> {

    private int layoutId;

    CoworkerPresenter(Context context, int layoutId, CoworkerModel[] contacts) {
        super(context, layoutId, contacts);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row view is reused, and a new one is inflated only when none is passed in.
        if (convertView == null) {
            LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = l.inflate(layoutId, parent, false);
        }

        CoworkerModel p = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(p.getDisplayName());
        ((TextView) convertView.findViewById(R.id.email)).setText(p.getEmail());


        return convertView;
    }


    @Override
    protected boolean keepObject(CoworkerModel contact, String mask) {
        // Both sides are lower-cased. Example: the mask "Jo" keeps a contact named "joan" or one
        // whose email begins "john".
        mask = mask.toLowerCase();
        return contact.getDisplayName().toLowerCase().startsWith(mask) ||
                contact.getEmail().toLowerCase().startsWith(mask);
    }
}
