/*
 * Lists product groups, and each group row holds a nested RecyclerView of that group's products.
 * setData sorts the groups in place by ascending product type order and, when there is exactly one
 * group, blanks its product type. Each bind creates a new LinearLayoutManager and ProductAdapter
 * for the nested list. invalidateAll refreshes every group binding and, through it, every nested
 * product row.
 */
package main.imtu;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import main.R;
import main.databinding.ViewImtuProductGroupBinding;

public class ProductGroupAdapter extends RecyclerView.Adapter<ProductGroupAdapter.ProductGroupViewHolder> {

    private LinkedList<IMTUProductsApiResponse.ProductGroup> data;
    LinkedList<ViewImtuProductGroupBinding> bindings = new LinkedList<>();
    IMTUActivity activity;

    public void setData(LinkedList<IMTUProductsApiResponse.ProductGroup> data, IMTUActivity activity) {
        // With a single group its product type is set to ""; an empty list skips this branch, so
        // getFirst is never called on it.
        if (data.size() == 1)
            data.getFirst().setProductType("");
        this.activity = activity;
        // Sorts the caller's list itself, ascending by product type order; orders 3, 1, 2 become
        // 1, 2, 3.
        Collections.sort(data, new Comparator<IMTUProductsApiResponse.ProductGroup>() {
            @Override
            public int compare(IMTUProductsApiResponse.ProductGroup o1, IMTUProductsApiResponse.ProductGroup o2) {
                return o1.getProductTypeOrder() - o2.getProductTypeOrder();
            }
        });
        this.data = data;
    }

    public void invalidateAll() {
        for (ViewImtuProductGroupBinding binding : bindings) {
            binding.invalidateAll();
            // A nested adapter that is null or not a ProductAdapter throws here, and the exception
            // is swallowed so the other bindings still refresh.
            try {
                ((ProductAdapter) binding.rcvImtuProducts.getAdapter()).invalidateAll();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public ProductGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewImtuProductGroupBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.view_imtu_product_group, parent, false);
        // Kept so invalidateAll can reach every group row created.
        bindings.add(binding);
        return new ProductGroupViewHolder(binding);
    }


    @Override
    public void onBindViewHolder(ProductGroupViewHolder holder, int position) {
        holder.setProductGroup(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ProductGroupViewHolder extends RecyclerView.ViewHolder {
        public ViewImtuProductGroupBinding binding;

        public ProductGroupViewHolder(ViewImtuProductGroupBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setProductGroup(IMTUProductsApiResponse.ProductGroup productGroup) {
            binding.setProdGrp(productGroup);
            binding.invalidateAll();
            setRecycler();
        }

        /**
         * Runs on every bind, so a recycled row drops its old nested adapter and gets one for the
         * new group; it uses the activity stored by setData.
         */
        private void setRecycler() {
            LinearLayoutManager manager = new LinearLayoutManager(binding.getRoot().getContext());
            binding.rcvImtuProducts.setLayoutManager(manager);
            ProductAdapter adapter = new ProductAdapter();
            // Reads TopupProducts straight from the bound group, so setProdGrp must run before
            // this.
            adapter.setData(binding.getProdGrp().TopupProducts, activity);
            binding.rcvImtuProducts.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            binding.invalidateAll();
        }
    }
}
