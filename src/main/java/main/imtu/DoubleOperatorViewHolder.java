package main.imtu;

import androidx.recyclerview.widget.RecyclerView;

import main.databinding.ViewDoubleOperatorBinding;

/**
 * One row of the operator list, holding two operators side by side.
 */
public class DoubleOperatorViewHolder extends RecyclerView.ViewHolder
{
    public ViewDoubleOperatorBinding binding;

    public DoubleOperatorViewHolder(ViewDoubleOperatorBinding itemView)
    {
        super(itemView.getRoot());
        this.binding = itemView;
    }

    /**
     * right is null when the row holds only one operator.
     */
    public void setOperators(Operator left, Operator right)
    {
        binding.setOperator1(left);
        binding.setOperator2(right);
    }
}
