/*
 * End-icon delegate for a text field without an end icon: it passes 0 to the base class, and on
 * reset it clears the layout's end-icon click listener, drawable and content description.
 */
package ui.textfield;

import com.google.android.material.textfield.TextInputLayout;

public class NoEndIconDelegate extends EndIconDelegate {
    public NoEndIconDelegate(TextInputLayout textInputLayout) {
        super(textInputLayout, 0);
    }

    @Override // ui.textfield.EndIconDelegate
    public void resetEndIcon() {
        this.layout.setEndIconOnClickListener(null);
        this.layout.setEndIconDrawable(null);
        this.layout.setEndIconContentDescription(null);
    }
}
