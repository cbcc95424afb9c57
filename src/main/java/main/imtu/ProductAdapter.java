/*
 * Lists the top-up products of one group, binding each product and the IMTUActivity into a
 * data-bound row. Every created binding is kept, so invalidateAll can force all rows to redraw;
 * ProductGroupAdapter reaches it through its own invalidateAll. setData must come before use,
 * because getItemCount and onBindViewHolder read the list directly.
 */
package main.imtu;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import main.R;
import main.databinding.LayoutImtuProductBinding;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.IMTUProductViewHolder> {

   private LinkedList<IMTUProduct> data;
    /**
     * Keeps every binding this adapter inflated, so invalidateAll can reach rows that are off
     * screen or recycled.
     */
    LinkedList<LayoutImtuProductBinding> bindings = new LinkedList<>();
    IMTUActivity activity;
   
   public void setData(LinkedList<IMTUProduct> data, IMTUActivity activity) {
      this.data = data;
      this.activity = activity;
   }

    public void invalidateAll() {
        for(LayoutImtuProductBinding binding: bindings)
            binding.invalidateAll();
    }

   @Override
   public IMTUProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutImtuProductBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.layout_imtu_product, parent, false);
        // Inserted at the front; the order does not matter, because invalidateAll visits them all.
        bindings.addFirst(binding);
      return new IMTUProductViewHolder(binding);
   }

   @Override
   public void onBindViewHolder(IMTUProductViewHolder holder, int position) {
       holder.binding.setData(data.get(position));
       // The activity is set on each bind, so a recycled row gets the adapter's current activity.
       holder.binding.setActivity(activity);
   }

   @Override
   public int getItemCount() {
      return data.size();
   }

   public class IMTUProductViewHolder extends RecyclerView.ViewHolder {
        public LayoutImtuProductBinding binding;

        public IMTUProductViewHolder(LayoutImtuProductBinding binding) {
           super(binding.getRoot());
            this.binding = binding;
        }
   }
}
