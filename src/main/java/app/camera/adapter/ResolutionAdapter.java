/*
 * Lists resolution options with a single choice. Each bean's selected flag drives its row's icon.
 * Tapping an unselected row clears every flag, sets the tapped one, redraws all rows, and then
 * tells the listener.
 */
package app.camera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.ResolutionBean;

import com.blackview.calverel.vietmap.R;

import java.util.List;

public class ResolutionAdapter extends RecyclerView.Adapter<ResolutionAdapter.ResolutionViewHolder> {
    private OnResolutionSelectedListener selectedListener;
    /**
     * Beans are changed in place, so the caller's list reflects the new selection after a tap.
     */
    private List<ResolutionBean> resolutions;

    public ResolutionAdapter(List<ResolutionBean> resolutions) {
        this.resolutions = resolutions;
    }

    @Override
    public void onBindViewHolder(ResolutionViewHolder holder, int position) {
        holder.selectIcon.setSelected(resolutions.get(position).isSelected());
        holder.resolutionText.setText(resolutions.get(position).getResolutionText());
        // The position used here is the one captured at bind time. Tapping the row that is already
        // selected does nothing and sends no callback. Example: with rows 0 to 2 and row 1
        // selected, tapping row 2 leaves only row 2 selected and reports position 2.
        holder.itemLayout.setOnClickListener(v -> {
            if (resolutions.get(position).isSelected()) {
                return;
            }
            for (ResolutionBean bean : resolutions) {
                bean.setSelected(false);
            }
            resolutions.get(position).setSelected(true);
            notifyDataSetChanged();
            // Runs after the redraw is requested; the listener must be set before any tap.
            selectedListener.onResolutionSelected(resolutions, holder.resolutionText, position);
        });
    }

    @Override
    public ResolutionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resolution, parent, false);
        return new ResolutionViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return resolutions.size();
    }

    public void setOnResolutionSelectedListener(OnResolutionSelectedListener listener) {
        this.selectedListener = listener;
    }

    public interface OnResolutionSelectedListener {
        void onResolutionSelected(List<ResolutionBean> resolutions, View view, int position);
    }

    class ResolutionViewHolder extends RecyclerView.ViewHolder {
        private ImageView selectIcon;
        private TextView resolutionText;
        private RelativeLayout itemLayout;

        ResolutionViewHolder(View itemView) {
            super(itemView);
            this.selectIcon = itemView.findViewById(R.id.iv_Select);
            this.resolutionText = itemView.findViewById(R.id.tv_Resolution);
            this.itemLayout = itemView.findViewById(R.id.item_relat);
        }
    }
}
