/*
 * Lists downloadable data entries and marks each one as saved or not. It does this by comparing
 * the number stored on the phone for the entry's model with the entry's version text. setData
 * copies the given list into the adapter's own list, so later changes to the caller's list do not
 * show. Each bind reads the preferences again, so redrawing after a download updates the label.
 */
package app.common.dashcam.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blackview.calverel.vietmap.R;

import java.util.ArrayList;
import java.util.List;

import calverel.lib.base.util.PrefsHelper;
import cn.com.jalnenor.azdome.model.bean.DongleDataBean;

/**
 * The data files the host offers, one row each: model name, version, and whether that version is
 * the one saved on the phone (FileDownloadCallback stores it under "<model>L"). A tap hands the
 * row to the listener as (position, model name, version, download URL).
 */
public class DongleDataAdapter extends RecyclerView.Adapter<DongleDataAdapter.Holder> {

    public interface ItemClickListener {
        void onItemClick(int position, String modelName, String ver, String url);
    }

    private final Context context;
    /**
     * Owned by the adapter and never null; setData replaces its contents.
     */
    private final List<DongleDataBean.DataBean> data = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public DongleDataAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DongleDataBean.DataBean> list) {
        data.clear();
        // A null list leaves the adapter empty instead of failing.
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_dongle_data, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DongleDataBean.DataBean item = data.get(position);
        holder.name.setText(item.getModelName());
        holder.version.setText(item.getVer());
        // A model with nothing saved reads as 0, so it counts as saved only if its version is "0".
        long saved = new PrefsHelper(context, true).getLong(item.getModelName() + "L", 0L);
        // The stored long is compared as text. Saved 105 with version " 105 " trims to "105" and
        // matches. Version "1.05" never matches, because a long prints without a dot. A null
        // version becomes "", which never matches.
        boolean current = String.valueOf(saved).equals(item.getVer() == null ? "" : item.getVer().trim());
        holder.state.setText(current ? R.string.dongle_data_saved : R.string.dongle_data_download);
        // The model, version and URL come from the item bound here; the position is read when the
        // tap happens.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.getAdapterPosition(), item.getModelName(), item.getVer(), item.getUrlDb());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView version;
        final TextView state;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_dongle_name);
            version = itemView.findViewById(R.id.tv_dongle_version);
            state = itemView.findViewById(R.id.tv_dongle_state);
        }
    }
}
