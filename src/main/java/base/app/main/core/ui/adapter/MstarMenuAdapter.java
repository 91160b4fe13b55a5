/*
 * Binds one menu's option list to RecyclerView rows inflated from item_resolution. Both the row
 * count and each row's contents are read from menu.getItemList() whenever RecyclerView asks, so a
 * changed selection shows once the rows are rebound.
 */
package base.app.main.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarMenu;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarMenuItem;

import com.blackview.calverel.vietmap.R;

/**
 * The options of one MStar menu entry: each row shows the option's text (its id when it has
 * none), with a check on the selected one. A tap is handed to the listener with the position.
 */
public class MstarMenuAdapter extends RecyclerView.Adapter<MstarMenuAdapter.OptionViewHolder> {

    private final Context context;
    private final MstarMenu menu;
    /**
     * Null until setOnItemClickListener is called; taps before that are ignored.
     */
    private OnItemClickListener listener;

    public MstarMenuAdapter(Context context, MstarMenu menu) {
        this.context = context;
        this.menu = menu;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_resolution, parent, false);
        return new OptionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        // The list is read again on every bind, so it must still hold this position. getItemCount
        // reads the same list.
        MstarMenuItem item = menu.getItemList().get(position);
        // A null text falls back to the id, so an option with id "ON" and no text shows "ON".
        holder.label.setText(item.getText() != null ? item.getText() : item.getId());
        holder.check.setImageResource(item.isSelected() ? R.mipmap.cycle_checked : R.mipmap.cycle_uncheck);
        // The listener is looked up at tap time, so one set after binding still receives taps. The
        // position passed on is the one captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return menu.getItemList().size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final ImageView check;

        OptionViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_Resolution);
            check = itemView.findViewById(R.id.iv_Select);
        }
    }
}
