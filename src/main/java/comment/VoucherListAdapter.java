/*
 * Backs a paged voucher list: addData appends each loaded page to the shared items list and
 * notifies the list. getView binds one row, reusing the binding stored in a recycled view's tag.
 * isUsable on the item decides which date texts the row shows.
 */
package comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torbedor.iReader.nativeBookStore.model.VoucherItemBean;
import com.torbedor.read.R;
import com.torbedor.read.databinding.VoucherListItemLayoutBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the voucher record: each row is a voucher grant with its source, the vouchers it
 * gave, how many are left, when it was received and when it expires (or expired). Pages are
 * appended as they load.
 */
public class VoucherListAdapter extends BaseAdapter {

    public final Context context;
    public final List<VoucherItemBean> items = new ArrayList<>();

    public VoucherListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends and never replaces; the list passed in must not be null, since addAll would throw.
     */
    public void addData(List<VoucherItemBean> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public VoucherItemBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoucherListItemLayoutBinding binding;
        // Reuses a recycled view only when its tag holds this row's binding; otherwise it inflates
        // a new one and tags it.
        if (convertView != null && convertView.getTag() instanceof VoucherListItemLayoutBinding) {
            binding = (VoucherListItemLayoutBinding) convertView.getTag();
        } else {
            binding = VoucherListItemLayoutBinding.inflate(LayoutInflater.from(context), parent, false);
            binding.getRoot().setTag(binding);
        }
        VoucherItemBean item = items.get(position);
        binding.voucherTitle.setText(item.source);
        // The amount is converted to text before being formatted into the charge_voucher_num
        // string.
        binding.voucherValue.setText(context.getString(R.string.charge_voucher_num, String.valueOf(item.amount)));
        // Shows the remaining balance, a space, then the vouchers unit string.
        binding.voucherToUse.setText(item.balance + " " + context.getString(R.string.fee_vouchers));
        binding.voucherAvailableDate.setText(item.receiveTime);
        // A usable voucher shows its receive time and "expires on"; an unusable one hides the
        // receive time and shows "expired" before the same expireTime.
        boolean usable = item.isUsable();
        binding.voucherAvailableDate.setVisibility(usable ? View.VISIBLE : View.GONE);
        binding.taskUnavailableDate.setText(usable
                ? context.getString(R.string.expires_on) + " " + item.expireTime
                : context.getString(R.string.expired) + " " + item.expireTime);
        return binding.getRoot();
    }
}
