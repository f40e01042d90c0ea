/*
 * Keeps a themed Dialog subclass together with a Builder that only stores the parts of a dialog:
 * texts, button listeners, a list adapter with its item listener, a list view or a custom view.
 */
package app;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A dialog in the app's own layout; MyActivity fills it from a {@link Builder}'s fields.
 */
public class CustomAlertDialog extends Dialog {

    /**
     * theme is a style resource id passed straight to Dialog.
     */
    public CustomAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        public final Context context;
        public String title, message, positiveButtonText, neutralButtonText, negativeButtonText;
        public View.OnClickListener positiveButtonListener, neutralButtonListener, negativeButtonListener;
        public ListAdapter adapter;
        public AdapterView.OnItemClickListener itemClickListener;
        public ListView listView;
        public View contentView;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
