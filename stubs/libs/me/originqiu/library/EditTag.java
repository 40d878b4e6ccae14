/*
 * Stand-in for the EditTag tag-entry view (not served here): a field whose entry, confirmed with
 * Enter, becomes tags (split at spaces and commas), shown above it; a tapped tag is removed.
 */
package me.originqiu.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EditTag extends LinearLayout {

    private final List<String> tags = new ArrayList<>();
    private final LinearLayout tagRow;
    private final EditText input;

    public EditTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tagRow = new LinearLayout(context);
        tagRow.setOrientation(VERTICAL);
        addView(tagRow);
        input = new EditText(context);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setHint("Type an e-mail and press Enter");
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                addTag(input.getText().toString());
                input.setText("");
                return true;
            }
            return false;
        });
        addView(input);
    }

    public void setEditable(boolean editable) {
        input.setEnabled(editable);
    }

    /** Adds the text as a tag, split at spaces and commas; empty parts and repeats are left out. */
    public void addTag(String text) {
        for (String tag : text.split("[ ,]+")) {
            if (!tag.isEmpty() && !tags.contains(tag)) {
                tags.add(tag);
                TextView chip = new TextView(getContext());
                chip.setText(tag);
                chip.setOnClickListener(v -> {
                    tags.remove(tag);
                    tagRow.removeView(chip);
                });
                tagRow.addView(chip);
            }
        }
    }

    public List<String> getTagList() {
        return tags;
    }
}
