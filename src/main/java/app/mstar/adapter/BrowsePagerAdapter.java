/*
 * Pages through full-size camera images, inflating one page view per position. instantiateItem
 * builds the page, loads the image from the device URL with Glide, and hides the progress bar once
 * the image arrives. It also wires a tap on the image and save and delete buttons, which pass the
 * device's paths to the listener. The page view itself is the key PagerAdapter tracks, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package app.mstar.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.jalnenor.azdome.ui.widgets.view.ScaleImageView;

import com.blackview.calverel.vietmap.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class BrowsePagerAdapter extends PagerAdapter {
    private Context context;
    private List<MstarCameraDevice> devices;
    private OnBrowseActionListener listener;

    public BrowsePagerAdapter(Context context, List<MstarCameraDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    public void setOnBrowseActionListener(OnBrowseActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent and added to the container at the end, so the pager holds it
        // only after addView.
        View itemView = View.inflate(context, R.layout.item_cam_picture, null);
        ScaleImageView imageView = itemView.findViewById(R.id.pv_pic);
        ProgressBar progressBar = itemView.findViewById(R.id.pb_pic_browse);
        final RelativeLayout buttonBar = itemView.findViewById(R.id.linear_browse);
        final Button save = itemView.findViewById(R.id.save_browse);
        final Button delete = itemView.findViewById(R.id.dele_browse);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(devices.get(position).getStrUrlPath());
        requestBuilder.apply(options);
        // Only a successful load hides the progress bar; after a failed load it stays visible.
        // Both methods return false, so Glide still sets the result or error on the image view
        // itself.
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        });
        requestBuilder.into(imageView);
        // A tap first closes the button bar if it is open. If the bar is already hidden, the tap
        // closes the activity, so the context must be an Activity.
        imageView.setOnMyClickListener(v -> {
            if (buttonBar.getVisibility() == View.VISIBLE) {
                buttonBar.setVisibility(View.GONE);
            } else {
                Activity activity = (Activity) this.context;
                activity.finish();
                activity.overridePendingTransition(R.anim.activity_finish_trans_in, R.anim.activity_finish_trans_out);
            }
        });
        // The positions used by these buttons are fixed when the page is created.
        save.setOnClickListener(v -> {
            buttonBar.setVisibility(View.GONE);
            // Save hands over the URL to fetch and the file name to store it under; the listener
            // must be set before either button is tapped.
            listener.onSaveRequested(devices.get(position).getStrUrlPath(), devices.get(position).getStrFileName());
        });
        delete.setOnClickListener(v -> {
            // Delete passes the name path rather than the URL.
            listener.onDeleteRequested(devices.get(position).getStrNamePath());
            buttonBar.setVisibility(View.GONE);
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnBrowseActionListener {
        void onSaveRequested(String urlPath, String fileName);

        void onDeleteRequested(String namePath);
    }
}
