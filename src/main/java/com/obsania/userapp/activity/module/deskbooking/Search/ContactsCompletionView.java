/*
 * A token text field of CoworkerModel objects, in which each chosen person appears as a chip
 * showing their display name or first name. The search fragment adds people through
 * simulateSelectingPersonFromList once its own checks pass, and the library reports each chip
 * added or removed to its token listener.
 */
package com.obsania.userapp.activity.module.deskbooking.Search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.obsania.userapp.R;
import com.obsania.userapp.model.CoworkerModel;
import com.tokenautocomplete.TokenCompleteTextView;

public class ContactsCompletionView extends TokenCompleteTextView<CoworkerModel> {

    /**
     * When set, tokens matching this person are ignored instead of added; null ignores nothing.
     */
    CoworkerModel personToIgnore;
    InputConnection testAccessibleInputConnection;

    public ContactsCompletionView(Context context) {
        super(context);
    }


    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getViewForObject(CoworkerModel person) {

        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the parent for layout parameters but not attached; the library places
        // the returned view as the chip.
        TokenTextView view = (TokenTextView) l.inflate(R.layout.contact_token, (ViewGroup) getParent(), false);
        view.setText(person.getDisplayNameOrFName());

        return view;
    }

    @Override
    protected CoworkerModel defaultObject(String completionText) {
        int index = completionText.indexOf('@');
        if (index == -1) {
            return new CoworkerModel();
        } else {
            return new CoworkerModel();
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The library's input connection is stored in a field before being returned.
        testAccessibleInputConnection = super.onCreateInputConnection(outAttrs);
        return testAccessibleInputConnection;
    }

    void setPersonToIgnore(CoworkerModel person) {
        this.personToIgnore = person;
    }

    @Override
    public boolean shouldIgnoreToken(CoworkerModel token) {
        // A token is ignored when the stored person's email equals the token's display name.
        return personToIgnore != null && personToIgnore.getEmail().equals(token.getDisplayName());
    }

    /**
     * convertSelectionToString records the person as the pending selection, and replaceText then
     * swaps the text being typed for that person's chip.
     */
    public void simulateSelectingPersonFromList(CoworkerModel person) {
        convertSelectionToString(person);
        replaceText(currentCompletionText());
    }
}
