/*
 * Builds a centered pick-one popup in two steps: PopupBuilder collects size, cancel behaviour,
 * entries and listeners, and show() hands itself to the private constructor, shows the result over
 * the activity's decor view and then calls onShow. The constructor keeps the builder and reads its
 * checkedIndex, items and itemClickListener again whenever a row is drawn or clicked.
 */
package calverel.lib.app.ui.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blackview.calverel.vietmap.R;

import calverel.lib.app.ui.popup.listener.PopupListener;

/**
 * A pick-one list shown in the middle of the screen. The checked entry is drawn in the given
 * color; picking any entry closes the popup and then reports the position and its text.
 */
public class ListPopup extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(int position, String title);
    }

    private ListPopup(final PopupBuilder builder) {
        super(builder.width, builder.height);
        final Activity activity = builder.activity;
        View content = activity.getLayoutInflater().inflate(R.layout.popup_list, null);
        ListView listView = content.findViewById(R.id.popup_list);
        // The checked color is resolved once per popup. Unchecked rows resolve black on each bind.
        final int checkedColor = ContextCompat.getColor(activity, builder.colorRes);
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_popup_list, builder.items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates item_popup_list or reuses convertView and sets the row
                // text. The cast relies on that layout's root being a TextView.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                // Both branches set a color because a recycled row keeps the color of its last
                // use. With checkedIndex 2, row 2 takes checkedColor and rows 0, 1, 3 are black.
                // The default -1 matches no row, so every row is black.
                textView.setTextColor(position == builder.checkedIndex
                        ? checkedColor : ContextCompat.getColor(activity, R.color.black));
                return textView;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The popup is closed before the callback runs, so a listener that opens another popup
            // or screen does not find this one still showing.
            dismiss();
            if (builder.itemClickListener != null) {
                // Adapter rows map one to one onto the items array, so the list position indexes
                // it directly.
                builder.itemClickListener.onItemClick(position, builder.items[position]);
            }
        });
        setContentView(content);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.white)));
        // Both flags follow cancelable. Focus lets the back key close the popup, and outside
        // touches close it only when it is also outside-touchable.
        setFocusable(builder.cancelable);
        setOutsideTouchable(builder.cancelable);
        if (builder.listener != null) {
            // This listener runs on every close, whether from an item pick, the back key or an
            // outside touch, not only from dismiss() above.
            setOnDismissListener(builder.listener::onDismiss);
        }
    }

    public static class PopupBuilder {
        private final Activity activity;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean cancelable = true;
        private PopupListener listener;
        /**
         * An empty array shows an empty list rather than failing in the adapter.
         */
        private String[] items = new String[0];
        /**
         * -1 means no entry is drawn as checked.
         */
        private int checkedIndex = -1;
        private int colorRes = R.color.black;
        private OnItemClickListener itemClickListener;

        public PopupBuilder(Activity activity) {
            this.activity = activity;
        }

        public PopupBuilder setListener(PopupListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Width in pixels.
         */
        public PopupBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * Height in pixels.
         */
        public PopupBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * When true (the default) a touch outside or the back key closes the popup.
         */
        public PopupBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public PopupBuilder setItems(String[] items, int checkedIndex, int colorRes, OnItemClickListener listener) {
            this.items = items;
            this.checkedIndex = checkedIndex;
            this.colorRes = colorRes;
            this.itemClickListener = listener;
            return this;
        }

        public ListPopup show() {
            ListPopup popup = new ListPopup(this);
            // The decor view serves only as the anchor for the window. Gravity.CENTER with zero
            // offsets places the popup in the middle of that window.
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            if (listener != null) {
                listener.onShow();
            }
            return popup;
        }
    }
}
