/*
 * Shows the language names in rows built from the resolution item layout. The row at
 * selectedPosition gets the checked icon and every other row the unchecked one. A row tap is
 * passed to the listener, if one is set. setSelectedPosition rebinds every row, so the previously
 * checked row is cleared as well.
 */
package shared.core.app.main.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blackview.calverel.vietmap.R;

import java.util.List;

/**
 * The language list: one row per name, with a check on the selected position. A tap is handed to
 * the listener with the row's view and position. A null list shows no rows.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    private final List<String> languages;
    /**
     * -1 matches no row, so nothing is checked until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private OnItemClickListener listener;

    public LanguageAdapter(List<String> languages) {
        this.languages = languages;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resolution, parent, false);
        return new LanguageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        holder.name.setText(languages.get(position));
        holder.check.setImageResource(position == selectedPosition ? R.mipmap.cycle_checked : R.mipmap.cycle_uncheck);
        // The click handler keeps the position from bind time. Because setSelectedPosition rebinds
        // everything, rows are rebound whenever the check moves.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a row of it.
        return languages == null ? 0 : languages.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class LanguageViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView check;

        LanguageViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_Resolution);
            check = itemView.findViewById(R.id.iv_Select);
        }
    }
}
