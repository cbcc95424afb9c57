/*
 * Shows operators two per row in a RecyclerView: row n binds the operators at indexes 2n and 2n+1,
 * and the second is null when the list has an odd length. After binding, the logo URL of each
 * non-null operator is checked on the io scheduler through checkurl. The binding is then refreshed
 * on the main thread so the row can show the logo once hasImg is set. setOperators must be called
 * first, because getItemCount and onBindViewHolder read the list directly.
 */
package main.imtu;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.concurrent.Callable;

import main.R;
import main.databinding.ViewDoubleOperatorBinding;

public class OperatorAdapter extends RecyclerView.Adapter<DoubleOperatorViewHolder> {

    LinkedList<Operator> operators;
    /**
     * Every binding created here is appended to this list.
     */
    LinkedList<ViewDoubleOperatorBinding> bindings = new LinkedList<>();
    IMTUActivity act;

    public void setOperators(LinkedList<Operator> operators, IMTUActivity act) {
        this.act = act;
        this.operators = operators;
    }

    @Override
    public DoubleOperatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDoubleOperatorBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.view_double_operator, parent, false);
        bindings.add(binding);
        return new DoubleOperatorViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(DoubleOperatorViewHolder holder, int position) {
        // With 5 operators, position 2 takes index 4, and since 5 <= 5 its second slot is null.
        holder.setOperators(operators.get(position * 2), operators.size() <= (position * 2) + 1 ? null : operators.get((position * 2) + 1));
        holder.binding.setImtua(act);
        holder.binding.invalidateAll();
        if (holder.binding.getOperator1() != null) {
            // If the holder is recycled before the check ends, the refresh redraws whatever
            // operators the binding holds by then; errors are logged and then ignored by the empty
            // handler.
            Single.fromCallable((Callable<Boolean>) () -> holder.binding.getOperator1().checkurl())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(throwable -> Log.e("imgChk", String.valueOf(throwable.getMessage())))
                    .subscribe(itchk -> {
                        holder.binding.invalidateAll();
                    }, throwable -> {
                    });
        }
        if (holder.binding.getOperator2() != null) {
            Single.fromCallable((Callable<Boolean>) () -> holder.binding.getOperator2().checkurl())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(throwable -> Log.e("imgChk", String.valueOf(throwable.getMessage())))
                    .subscribe(itchk -> {
                        holder.binding.invalidateAll();
                    }, throwable -> {
                    });
        }
    }

    @Override
    public int getItemCount() {
        int count = operators.size();
        // Rounds up to whole rows: 5 operators become 6 / 2 = 3 rows, while 4 stay 2 rows.
        if (operators.size() % 2 == 1)
            count++;
        count = count / 2;
        // Logs at error level on every call, with the row count followed by the operator count.
        Log.e("ADAP", String.valueOf(count) + "__" + operators.size());
        return count;
    }
}
