package main.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemCard;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.PulsateInboxFrontResponse;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import main.R;
import main.widgets.PulsateCard;

/**
 * Shows at most five card rows and none at all until every image prefetch has finished,
 * successfully or not.
 */
public class PulsateCardAdapter extends RecyclerView.Adapter<PulsateCard> {

    private ArrayList<PulsateInboxItemCard> cards;
    int imagesLoaded = 0;
    int imagesNeedLoading = 0;

    public PulsateCardAdapter(ArrayList<PulsateInboxItemCard> cards) {
        this.cards = cards;
        for (PulsateInboxItemCard card : cards) {
            for (PulsateInboxFrontResponse contentItem : card.front) {
                if (contentItem.type.equalsIgnoreCase("image")) {
                    // Counted before the fetch starts, so the list stays empty until every fetch
                    // has finished.
                    imagesNeedLoading++;
                    // Only the first attrs entry of an image item is fetched.
                    Picasso.get().load(contentItem.attrs.get(0).imageUrl).fetch(new Callback() {
                        @Override
                        public void onSuccess() {
                            // A failed fetch is counted as finished too, so one error does not keep
                            // getItemCount at 0.
                            imagesLoaded++;
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Exception e) {
                            imagesLoaded++;
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        }
        this.cards = cards;
    }

    @NonNull
    @Override
    public PulsateCard onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.pulsate_card_layout, viewGroup, false);
        return new PulsateCard(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PulsateCard viewHolder, int position) {
        // position 4 gets no card
        viewHolder.setData(position != 4 ? cards.get(position) : null);
    }

    @Override
    public int getItemCount() {
        if (imagesLoaded != imagesNeedLoading)
            return 0;
        // Row index 4 carries no card. For example, 3 cards give 3 rows, 4 give 4, and 10 give 5.
        return (cards.size() > 4) ? 5 : cards.size();
    }
}
