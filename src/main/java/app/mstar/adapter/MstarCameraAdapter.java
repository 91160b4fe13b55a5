/*
 * Shows downloaded camera files from local storage in a RecyclerView, with date-title rows
 * (isTimeTitle) and file rows in one list. Each file row loads its local image through Glide and
 * shows video or lock badges based on the filter string. In select mode it also shows a check mark
 * from the device's select flag. Binding a file row records its holder as currentHolder and then
 * calls updateFileIconVisibility. That method, on the UI thread, sets the holder's repeat label
 * from whether the file exists under FileUtils.ROOT_PATH, in the folder chosen by the activity's
 * current fragment.
 */
package app.mstar.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.util.FileUtils;
import common.util.ThreadUtils;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.jalnenor.azdome.ui.activity.cam.mstar.MstarCameraPhotosActivity;

import com.blackview.calverel.vietmap.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MstarCameraAdapter extends RecyclerView.Adapter<MstarCameraAdapter.MstarBaseViewHolder> {
    private boolean selectMode;
    private Activity activity;
    private OnMstarItemClickListener listener;
    private List<MstarCameraDevice> devices;
    private String filter;
    /**
     * The file-row holder bound most recently; updateFileIconVisibility writes to it, not to a
     * holder looked up by file name.
     */
    private MstarBaseViewHolder currentHolder;

    public MstarCameraAdapter(Activity activity, List<MstarCameraDevice> devices, String filter) {
        this.activity = activity;
        this.devices = devices;
        this.filter = filter;
    }

    private MstarBaseViewHolder getCurrentHolder() {
        return currentHolder;
    }

    /**
     * Replaces a null list with a new empty one and keeps it, so callers can add items and then
     * notify the adapter.
     */
    public List<MstarCameraDevice> getDevices()
    {
        if(devices == null)
        {
            devices = new ArrayList<>();
        }
        return devices;
    }

    @Override
    public void onBindViewHolder(final MstarBaseViewHolder holder, final int position) {
        final MstarCameraDevice device = devices.get(position);
        // Title rows set only their text and return before currentHolder changes, so currentHolder
        // only ever refers to a file row.
        if (device.isTimeTitle()) {
            holder.titleText.setText(device.getStrTitleTime());
            return;
        }
        // Must run before updateFileIconVisibility below, which reads this holder.
        setCurrentHolder(holder);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .priority(Priority.HIGH);
        File imageFile = new File(device.getStrLocalPath());
        Uri loadUri = Uri.fromFile(imageFile);
        if (loadUri == null) {
            // allow file:// URIs on API 24+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method method = StrictMode.class.getDeclaredMethod("disableDeathOnFileUriExposure");
                    method.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String imagePath = imageFile.getAbsolutePath();
            loadUri = Uri.parse("file://" + imagePath);
        }
        RequestBuilder<Drawable> requestBuilder = Glide.with(activity.getApplicationContext()).load(loadUri);
        requestBuilder.apply(options);
        // Shows a preview at 10 percent size while the full image loads.
        requestBuilder.thumbnail(0.1f);
        requestBuilder.into(holder.thumbnail);
        // INVISIBLE, unlike GONE, keeps the badge's space in the layout whether or not it is
        // shown.
        if (this.filter.contains(AppConstants.FileTypeNames.VIDEO)) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.INVISIBLE);
        }
        // Emergency lists show the lock badge on every file row.
        if (this.filter.contains(AppConstants.FileTypeNames.EMERGENCY)) {
            holder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.INVISIBLE);
        }
        holder.fileTimeText.setText(device.getStrFileTime());
        holder.fileTimeText.setVisibility(View.VISIBLE);
        // The repeat label hidden here is set again by updateFileIconVisibility below, which runs
        // in both modes.
        if (!selectMode) {
            holder.selectIcon.setVisibility(View.GONE);
            holder.repeatLabel.setVisibility(View.GONE);
        } else {
            holder.selectIcon.setVisibility(View.VISIBLE);
            if (device.getSelect()) {
                holder.selectIcon.setImageResource(R.mipmap.cycle_checked);
            } else {
                holder.selectIcon.setImageResource(R.mipmap.cycle_uncheck);
            }
        }
        // Passing false updates only this row's label; true would also rebind the whole list.
        updateFileIconVisibility(device.getStrFileName(), false);
        // Reads the position at click time; the listener must be set before any tap.
        holder.itemView.setOnClickListener(v -> {
            listener.onItemClicked(holder.getAdapterPosition(), devices, holder.thumbnail, holder.videoIcon);
        });
    }

    @Override
    public MstarCameraAdapter.MstarBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets a title row; every other type gets a file row.
        LayoutInflater inflater = LayoutInflater.from(activity);
        switch (viewType) {
            case 0:
                return new MstarTitleViewHolder(inflater.inflate(R.layout.item_recycler_camera_title, parent, false));
            default:
                return new MstarItemViewHolder(inflater.inflate(R.layout.item_recycler_camera_title_, parent, false));
        }
    }

    /**
     * Needs the activity to be MstarCameraPhotosActivity and at least one file row already bound,
     * since it reads currentHolder. Example: on VideoFragment with file A.mp4, the label shows if
     * ROOT_PATH + /Movie/A.mp4 exists. An unlisted fragment name changes no label.
     */
    public void updateFileIconVisibility(String fileName, boolean updateAll) {
        ThreadUtils.runOnUiThread(() -> {
            MstarCameraPhotosActivity photosActivity = (MstarCameraPhotosActivity) activity;
            int curItem = -1;
            switch (photosActivity.getCurrentFragmentName()) {
                case "CameraFragment":
                    curItem = 0;
                    break;
                case "VideoFragment":
                    curItem = 1;
                    break;
                case "EmergencyFragment":
                    curItem = 2;
                    break;
            }
            switch (curItem) {
                case 0:
                    getCurrentHolder().repeatLabel.setVisibility(FileUtils.fileExists(FileUtils.ROOT_PATH + "/Photo/" + fileName) ? View.VISIBLE : View.GONE);
                    break;
                case 1:
                    getCurrentHolder().repeatLabel.setVisibility(FileUtils.fileExists(FileUtils.ROOT_PATH + "/Movie/" + fileName) ? View.VISIBLE : View.GONE);
                    break;
                case 2:
                    getCurrentHolder().repeatLabel.setVisibility(FileUtils.fileExists(FileUtils.ROOT_PATH + "/Ro/" + fileName) ? View.VISIBLE : View.GONE);
                    break;
            }
            // A full rebind makes every visible row run this check again for its own file name.
            if (updateAll) {
                this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Must match onCreateViewHolder: 0 for titles, 1 for files.
        if (devices.get(position).isTimeTitle()) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setOnItemClickListener(OnMstarItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Unboxes the Boolean, so passing null throws; the rebind switches every row's check marks at
     * once.
     */
    public void setSelectMode(Boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public interface OnMstarItemClickListener {
        void onItemClicked(int position, List<?> devices, ImageView imageView, ImageView videoIcon);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Subclasses fill only the views their layout has; the rest stay null.
     */
    public class MstarBaseViewHolder extends RecyclerView.ViewHolder {
        TextView repeatLabel;
        TextView titleText;
        TextView fileTimeText;
        ImageView thumbnail;
        ImageView videoIcon;
        ImageView lockIcon;
        ImageView selectIcon;

        public MstarBaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class MstarTitleViewHolder extends MstarBaseViewHolder {
        MstarTitleViewHolder(View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.item_title_time);
        }
    }

    private void setCurrentHolder(MstarBaseViewHolder holder) {
        this.currentHolder = holder;
    }

    public class MstarItemViewHolder extends MstarBaseViewHolder {
        MstarItemViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.iv_item_image);
            this.videoIcon = itemView.findViewById(R.id.gallery_video);
            this.lockIcon = itemView.findViewById(R.id.gallery_video_lock);
            this.selectIcon = itemView.findViewById(R.id.gallery_selected);
            this.repeatLabel = itemView.findViewById(R.id.gallery_rep);
            this.fileTimeText = itemView.findViewById(R.id.gallery_hi_live_time);
        }
    }
}
