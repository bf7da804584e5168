// Stand-in for the BGA binding adapter's BGABindingRecyclerViewAdapter (served only for the old support library): rows inflated through DataBindingUtil from the layout id that getItemViewType returns, bound to the holder and the row's model.
package cn.bingoogolapple.androidcommon.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BGABindingRecyclerViewAdapter<M, B extends ViewDataBinding> extends RecyclerView.Adapter<BGABindingViewHolder<B>> {
    // The app's BR ids: model = 2, viewHolder = 3.
    private static final int BR_MODEL = 2;
    private static final int BR_VIEW_HOLDER = 3;

    protected List<M> mData = new ArrayList<>();

    @NonNull
    @Override
    public BGABindingViewHolder<B> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        B binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
        return new BGABindingViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BGABindingViewHolder<B> viewHolder, int position) {
        ViewDataBinding binding = viewHolder.getBinding();
        binding.setVariable(BR_VIEW_HOLDER, viewHolder);
        binding.setVariable(BR_MODEL, getItem(position));
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<M> getData() {
        return mData;
    }

    public M getItem(int position) {
        return mData.get(position);
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }
}
