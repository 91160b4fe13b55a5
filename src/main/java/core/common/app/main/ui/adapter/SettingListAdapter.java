/*
 * Rows come from the caller's list as it is, and the adapter never changes selection itself. A
 * listener that flips isSelected on an item must therefore refresh the adapter before the checks
 * redraw.
 */
package core.common.app.main.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamRecyItemBean;

import com.blackview.calverel.vietmap.R;

import java.util.List;

/**
 * The options of one Nova setting: each row shows its label, with a check on the selected ones.
 * A tap is handed to the listener with the list and the row's position.
 */
public class SettingListAdapter extends RecyclerView.Adapter<SettingListAdapter.OptionViewHolder> {

    private final List<NovaCamRecyItemBean> items;
    private OnItemClickListener listener;

    public SettingListAdapter(List<NovaCamRecyItemBean> items) {
        this.items = items;
    }

    /**
     * May be set at any time, even after rows are bound, since each click reads the field when it
     * happens; with no listener a tap does nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resolution, parent, false);
        return new OptionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        NovaCamRecyItemBean item = items.get(position);
        holder.label.setText(item.getmId());
        // Both branches set the image, so a recycled row never keeps the check of the option it
        // showed before.
        holder.check.setImageResource(item.isSelected() ? R.mipmap.cycle_checked : R.mipmap.cycle_uncheck);
        // The click reports the position captured at this bind, which stays right only while rows
        // are rebound after any insert or removal.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The listener receives the adapter's own list, not a copy, so changes it makes
                // are what the next bind shows.
                listener.onItemClick(items, v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(List<?> items, View view, int position);
    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final ImageView check;

        OptionViewHolder(View itemView) {
            super(itemView);
            // Both views come from item_resolution; a layout without these ids leaves the field
            // null and binding fails.
            label = itemView.findViewById(R.id.tv_Resolution);
            check = itemView.findViewById(R.id.iv_Select);
        }
    }
}
