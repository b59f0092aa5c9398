/*
 * Shows a list of Bluetooth devices supplied by the caller in a RecyclerView, one row per device,
 * and turns a tap on a row into a device callback plus a device type code. onCreateViewHolder
 * inflates each row. onBindViewHolder reads the device name to choose a model label, a serial text
 * and a product picture. The holder's click handler passes the tapped device to clickListener and
 * then writes PublicMsg.btType. The list is kept by reference rather than copied, so changes the
 * caller makes appear here once the adapter is notified.
 */
package com.pelsaren.czidisplay.adapter;

import android.annotation.SuppressLint;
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

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.VH> {

    private clickListener mListener;
    private Context mContext;

    private String deviceName;

    /**
     * The constructor replaces this list, so row count and row contents come straight from the
     * caller's list and positions match its indices.
     */
    private List<BluetoothDevice> mDevices = new ArrayList<>();

    /**
     * Receives the tapped device before btType is updated, so the receiver still sees the previous
     * type.
     */
    public interface clickListener {
        void onDeviceItemClick(BluetoothDevice bluetoothDevice);
    }

    public DeviceAdapter(clickListener listener, List<BluetoothDevice> mDevices, Context mContext) {
        this.mListener = listener;
        this.mContext = mContext;
        this.mDevices = mDevices;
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
            // getAdapterPosition returns NO_POSITION (-1) while a row is being removed or before a
            // layout pass, and the range check drops such taps.
            int adapterPosition = getAdapterPosition();
            Log.e("点击", "onClick, getAdapterPosition=" + adapterPosition);
            if (adapterPosition >= 0 && adapterPosition < mDevices.size()) {
                mListener.onDeviceItemClick(mDevices.get(adapterPosition));
                // A device without a name still reaches the listener, but btType stays unchanged.
                if (mDevices.get(adapterPosition).getName() == null) {
                    return;
                }
                // The tests run in order, so a name containing more than one marker takes the
                // first match. Matching here uses MP10 while binding uses MP10E, so a name with
                // MP10 but not MP10E sets type 2 yet shows a blank row.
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

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_home_rv_two, viewGroup, false);
        return new VH(view);
    }

    @SuppressLint({"MissingPermission", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Holders are reused across positions, so the three views are reset before being filled;
        // otherwise a recycled row would keep the previous device's model, serial and picture.
        deviceName = mDevices.get(position).getName();
        // Rows with a null or unrecognised name are left blank.
        holder.modelTv.setText("");
        holder.snTv.setText("");
        holder.productImg.setImageDrawable(null);
        if (deviceName != null) {
            if (deviceName.contains("GL10")) {
                holder.modelTv.setText("GL10");
                // The serial drops the first five characters and the last one: an 11-character
                // name gives characters 5 to 9. The offsets count from the start of the name even
                // though the match uses contains.
                String sn = deviceName.substring(5, deviceName.length() - 1);
                holder.snTv.setText(sn);
                holder.productImg.setImageResource(R.mipmap.home_pic_product_gl10);
            } else if (deviceName.contains("MP10E")) {
                holder.modelTv.setText("MP10E");
                // The serial is everything after the first six characters.
                String sn = deviceName.substring(6, deviceName.length());
                holder.snTv.setText(sn);
                holder.productImg.setImageResource(R.mipmap.home_pic_product_mp10e);
            } else if (deviceName.contains("GL60")) {
                holder.modelTv.setText("GL60mini");
                // The label shown differs from the matched text, and the serial starts after the
                // ninth character.
                String sn = deviceName.substring(9, deviceName.length());
                holder.snTv.setText(sn);
                holder.productImg.setImageResource(R.mipmap.home_pic_product_gl60mini);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }

}
