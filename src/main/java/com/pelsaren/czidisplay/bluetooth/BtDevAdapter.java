/*
 * Lists Bluetooth devices found during discovery in a RecyclerView whose first row is a header
 * rather than a device. add inserts a null placeholder at index 0 before the first device and
 * ignores devices already listed; reScan empties the list and starts discovery. Position 0 gets
 * its own view type and layout, is skipped when binding and ignores taps. The other rows show a
 * model, serial and picture derived from the device name, and a tap passes the device to Listener
 * and sets PublicMsg.btType.
 */
package com.pelsaren.czidisplay.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsaren.czidisplay.R;
import com.pelsaren.czidisplay.model.PublicMsg;

import java.util.ArrayList;
import java.util.List;

public class BtDevAdapter extends RecyclerView.Adapter<BtDevAdapter.VH> {

    private static final String TAG = "BtDevAdapter";
    private final Listener mListener;
    private Context mContext;
    private BtClient btClient;

    private String deviceName;

    public interface Listener {
        void onItemClick(BluetoothDevice aDevice);
    }

    public BtDevAdapter(Listener listener, Context context) {
        mListener = listener;
        this.mContext = context;
    }

    class VH extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView modelTv;
        final TextView snTv;

        private ImageView productImg;
        private TextView stateTv;

        VH(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            stateTv = itemView.findViewById(R.id.state_tv);
            productImg = itemView.findViewById(R.id.product_img);
            modelTv = itemView.findViewById(R.id.model_tv);
            snTv = itemView.findViewById(R.id.sn_tv);
        }

        @Override
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            // Position 0 is the header placeholder and holds null, so taps on it are ignored.
            if (adapterPosition != 0){
                Log.e("点击", "onClick, getAdapterPosition=" + adapterPosition);
                if (adapterPosition >= 0 && adapterPosition < mDevices.size()) {
                    // The listener runs before btType changes, and a device without a name still
                    // reaches it.
                    mListener.onItemClick(mDevices.get(adapterPosition));
                    if (mDevices.get(adapterPosition).getName() == null) {
                        return;
                    }
                    // Order decides overlaps: GL10 first, then MP10, then GL60. Binding tests for
                    // MP10E, so a name with MP10 alone sets type 2 but shows a blank row.
                    if (mDevices.get(adapterPosition).getName().contains("GL10")) {
                        PublicMsg.btType = 1;
                        Log.e("点击", "1");
                    } else if (mDevices.get(adapterPosition).getName().contains("MP10")) {
                        PublicMsg.btType = 2;
                        Log.e("点击", "2");
                    } else if (mDevices.get(adapterPosition).getName().contains("GL60")) {
                        PublicMsg.btType = 3;
                        Log.e("点击", "3");
                    }
                }
            }

        }
    }

    /**
     * After add has run, index 0 holds null and real devices start at index 1, so getItemCount
     * includes the header.
     */
    private final List<BluetoothDevice> mDevices = new ArrayList<>();

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Type 2, used only at position 0, gets the header layout; types 0 and 1 share the device
        // row layout.
        int layoutId;
        switch (type) {
            case 2:
                layoutId = R.layout.item_home_rv_one;
                break;
            default:
                layoutId = R.layout.item_home_rv_two;
                break;
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new VH(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 2 returns type 0 and other positions return 1. Both inflate the same layout, so
        // only position 0 looks different.
        switch (position) {
            case 0:
                return 2;
            case 2:
                return 0;
            default:
                return 1;
        }
    }

    @SuppressLint({"MissingPermission", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // At position 0 item is null, so nothing is read from it.
        BluetoothDevice item = mDevices.get(position);
        if (position != 0){
            deviceName = item.getName();
            // Views are cleared first because holders are reused; otherwise a recycled row would
            // keep the last device's text and picture.
            holder.modelTv.setText("");
            holder.snTv.setText("");
            holder.productImg.setImageDrawable(null);
            if (deviceName != null) {
                if (deviceName.contains("GL10")) {
                    holder.modelTv.setText("GL10");
                    // The offsets match the other device list: GL10 drops the first five
                    // characters and the last one, so an 11-character name gives characters 5 to
                    // 9.
                    String sn = deviceName.substring(5, deviceName.length() - 1);
                    holder.snTv.setText(sn);
                    holder.productImg.setImageResource(R.mipmap.home_pic_product_gl10);
                } else if (deviceName.contains("MP10E")) {
                    holder.modelTv.setText("MP10E");
                    String sn = deviceName.substring(6, deviceName.length());
                    holder.snTv.setText(sn);
                    holder.productImg.setImageResource(R.mipmap.home_pic_product_mp10e);
                } else if (deviceName.contains("GL60")) {
                    holder.modelTv.setText("GL60mini");
                    String sn = deviceName.substring(9, deviceName.length());
                    holder.snTv.setText(sn);
                    holder.productImg.setImageResource(R.mipmap.home_pic_product_gl60mini);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }

    public void add(BluetoothDevice bluetoothDevice) {
        // The placeholder goes in only when the list is empty, so after reScan the next add
        // restores it ahead of the device.
        if (mDevices.size() == 0) {
            mDevices.add(null);
        }
        // Duplicates are found with equals, so a device reported twice during discovery is listed
        // once and triggers no refresh.
        if (mDevices.contains(bluetoothDevice)) {
            return;
        }
        mDevices.add(bluetoothDevice);
        notifyDataSetChanged();
    }


    public void reScan() {
        // Clearing also removes the header placeholder, and the list stays empty until add runs
        // again.
        mDevices.clear();
        //开始查找蓝牙
        BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
        // Discovery starts only when it is not already running, so repeated calls do not restart
        // it.
        if (!blueadapter.isDiscovering()) {
            blueadapter.startDiscovery();
        }
        notifyDataSetChanged();
    }

}
