package app.base.main.feature.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import base.app.main.core.util.menu.MenuTitleTranslator;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarMenu;

import com.blackview.calverel.vietmap.R;

import java.util.List;

/**
 * The MStar settings list, one row per menu entry, drawn by the entry's view type: 0 a switch
 * (on when the current option id is "ON"), 1 (or none) the current option text, 2 the card
 * information text, 3 an action, 4 a group header. Titles go through MenuTitleTranslator.
 * Taps report the row's position in the list given here; the caller decides what each type does.
 */
public class MstarSettingAdapter extends RecyclerView.Adapter<MstarSettingAdapter.MenuViewHolder> {

    private static final int TYPE_SWITCH = 0;
    private static final int TYPE_VALUE = 1;
    private static final int TYPE_HEADER = 4;

    private final Context context;
    private final List<MstarMenu> menus;
    private OnItemClickListener itemClickListener;
    private OnSwitchChangeListener switchChangeListener;

    public MstarSettingAdapter(Context context, List<MstarMenu> menus) {
        this.context = context;
        this.menus = menus;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.switchChangeListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        Integer viewType = menus.get(position).getViewType();
        return viewType == null ? TYPE_VALUE : viewType;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (viewType == TYPE_SWITCH) {
            layout = R.layout.item_setting_switch;
        } else if (viewType == TYPE_HEADER) {
            layout = R.layout.item_setting_header;
        } else {
            layout = R.layout.item_setting_value;
        }
        return new MenuViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        MstarMenu menu = menus.get(position);
        String title = MenuTitleTranslator.getInstance().getTitle(menu.getId(), menu.getTitle());
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            holder.header.setText(title);
            return;
        }
        holder.title.setText(title);
        // position is the row in this list, taken at bind time: the list is wrapped with a header
        // and a refresh row, so the holder's own position would be shifted.
        if (viewType == TYPE_SWITCH) {
            holder.switchView.setChecked("ON".equalsIgnoreCase(menu.getItemId()));
            holder.switchView.setOnClickListener(v -> {
                if (switchChangeListener != null) {
                    switchChangeListener.onSwitchChanged(position, holder.switchView.isChecked());
                }
            });
            return;
        }
        holder.value.setText(menu.getItemText() != null ? menu.getItemText() : "");
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public interface OnSwitchChangeListener {
        void onSwitchChanged(int index, boolean value);
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        final TextView header;
        final TextView title;
        final TextView value;
        final SwitchCompat switchView;

        MenuViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.tv_setting_header);
            title = itemView.findViewById(R.id.tv_setting_title);
            value = itemView.findViewById(R.id.tv_setting_value);
            switchView = itemView.findViewById(R.id.sc_setting_switch);
        }
    }
}
