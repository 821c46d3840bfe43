/*
 * Lets the user reorder store tabs by dragging and turn each tab on or off. Pressing a row's
 * handle asks the DragStartListener to start a drag; the drag helper then calls onItemMove, which
 * moves the tab in the shared list. Pinned tabs get a lock icon and no switch; other tabs get a
 * switch that writes the tab's show flag. Any move or toggle sets the changed flag that callers
 * read through isChanged.
 */
package com.torbedor.iReader.nativeBookStore.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.nativeBookStore.model.StoreTabBean;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import itemtouch.ItemTouchHelperAdapter;
import touch.ItemTouchViewHolder;
import itemtouch.DragStartListener;

/**
 * <p>标签排序适配器</p>
 */
public class SortListAdapter extends RecyclerView.Adapter<SortListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    public List<StoreTabBean> items = new ArrayList<>();

    /**
     * Only ever set to true in this class; nothing here clears it.
     */
    public boolean changed = false;
    public DragStartListener listener;

    public SortListAdapter(DragStartListener listener,  List<StoreTabBean> beans) {
        this.listener = listener;
        // The caller's list is kept as is, so moves and toggles edit it directly.
        items = beans;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                                  .inflate(R.layout.store_sort_item_layout, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final StoreTabBean tab = items.get(position);
        // The row view's tag holds only the pinned flag, not the tab itself.
        holder.itemView.setTag(tab.isTop());
        holder.titleView.setText(tab.getName());
        //拖拽
        holder.handleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    listener.onStartDrag(holder);
                }
                // Returning false leaves the touch unconsumed, so the handle still gets its normal
                // handling.
                return false;
            }
        });

        // 置顶的圆形开关不可点击 ,拖拽锁定图标
        if (tab.isTop()) {
            // INVISIBLE keeps the switch's space, so pinned and unpinned rows stay aligned.
            holder.switchView.setVisibility(View.INVISIBLE);
            holder.handleView.setImageDrawable(IreaderApplication.getInstance()
                                                                 .getResources()
                                                                 .getDrawable(R.drawable.icon_store_sort_lock));
        } else {
            holder.switchView.setVisibility(View.VISIBLE);
            // 避免OnCheckedChangeListener回调
            holder.switchView.setOnCheckedChangeListener(null);
            holder.switchView.setChecked(tab.isShow());
            holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Any toggle marks the order as changed, even switching back to the starting
                    // state.
                    changed = true;
                    tab.setIsShow(isChecked);
                    if (isChecked){
                        BEvent.gaEvent("NativeStoreActivity", "turnOnStoreLabel",tab.getId(), null);
                    } else {
                        BEvent.gaEvent("NativeStoreActivity", "turnOffStoreLabel",tab.getId(), null);
                    }
                }
            });
            holder.handleView.setImageDrawable(IreaderApplication.getInstance()
                                                                 .getResources()
                                                                 .getDrawable(R.drawable.icon_store_sort_drag));
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The item is taken out and put back at its new place, so the rows between keep their
        // order whether the jump is one row or several.
        items.add(toPosition, items.remove(fromPosition));
        changed = true;
        notifyItemMoved(fromPosition, toPosition);

        // Always reports the move as accepted.
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    public boolean isChanged(){
        return changed;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {

        public final TextView titleView;
        public final ImageView handleView;
        public final SwitchCompat switchView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text);
            handleView = (ImageView) itemView.findViewById(R.id.handle);
            switchView = (SwitchCompat) itemView.findViewById(R.id.store_switch);
        }

        @Override
        public void onItemSelected() {
            // Highlights the row while it is picked up; onItemClear restores the normal
            // background.
            itemView.setBackgroundColor(APP.getResources().getColor(R.color.click_press_bg));
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundResource(R.drawable.bg_store_common_item);
        }
    }
}
