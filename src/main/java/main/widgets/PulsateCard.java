/*
 * Binds one inbox card into a list row: its image, headline, body text and click destination come
 * from the card's front parts, and a null card turns the row into a "Show More" entry. setData
 * hides the row while binding. The row becomes visible again when the image load reports back, on
 * success or error, or at once when the card has no image part. Taps on the row go through
 * activateDeeplink, which chooses between PulsateUtil feed calls and ParseDeeplinkActivity. Taps
 * on "read more" always open the feed at the bound card. Because holders are recycled, every view
 * change made for one card is undone when the next card is bound.
 */
package main.widgets;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItemCard;
import com.obvora.internal.data.network.dto.response.inbox.cards.parts.PulsateInboxFrontResponse;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import main.R;
import main.activities.ParseDeeplinkActivity;
import main.utils.PicassoRoundedCornersTransformPlus;
import main.utils.PulsateUtil;

public class PulsateCard extends RecyclerView.ViewHolder
{
    ImageView imgImg;
    TextView txtHeadline, txtContent;

    /**
     * Last card passed to setData, possibly null; both click handlers read it at tap time, so they
     * act on whatever was bound most recently.
     */
    PulsateInboxItemCard card;

    /**
     * Destination taken from the card's call_to_action part; setData resets it to null, so a card
     * without one falls back to the default chosen in activateDeeplink.
     */
    String deeplink=null;

    /**
     * Headline height from the inflated layout, read once in the constructor so it can be restored
     * after setForNull stretches the headline.
     */
    int headlineHeight;

    /**
     * Set on the first fixText call and never cleared, so each holder registers its layout
     * listeners only once however often it is rebound.
     */
    boolean textFixed=false;

    public PulsateCard(View itemView)
    {
        super(itemView);

        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                activateDeeplink();
            }
        });

        itemView.findViewById(R.id.txt_readmore).setOnClickListener(v -> PulsateUtil.getInstance().startFeedAt(card));

        imgImg      = itemView.findViewById(R.id.img_img);
        txtHeadline = itemView.findViewById(R.id.txt_headline);
        txtContent  = itemView.findViewById(R.id.txt_content);

        // Captured before any setData call changes the headline's height.
        headlineHeight = txtHeadline.getLayoutParams().height;
    }

    /**
     * Chooses the tap action from deeplink. Null becomes "foocall:/tofeeditem_", which opens the
     * feed at the card. A foocall value containing "justfeed" calls startFeed and then
     * startFeedAt. Other foocall values go to ParseDeeplinkActivity, and values without
     * "foocall:/" open the feed at the card.
     */
    private void activateDeeplink()
    {
        Log.e("PULSCARD", deeplink==null?"null":deeplink);
        if(deeplink==null)
        {
            // The default is stored back into the field, so later taps see it without re-checking
            // null.
            deeplink="foocall:/tofeeditem_";
        }
        if(deeplink.contains("foocall:/"))
        {
            if(deeplink.contains("tofeeditem_"))
            {
                if(deeplink.contains("justfeed"))
                {
                    PulsateUtil.getInstance().startFeed();
                }
                PulsateUtil.getInstance().startFeedAt(card);
            }
            else
            {
                ParseDeeplinkActivity.handleDeeplink(deeplink, itemView.getContext());
            }
        }
        else
        {
            PulsateUtil.getInstance().startFeedAt(card);
        }
    }

    /**
     * Turns the row into a plain "Show More" tile; setData has already stored the null card.
     */
    private void setForNull()
    {
        // setData hid the row, and no image load will show it again on this path.
        itemView.setVisibility(View.VISIBLE);
        deeplink="foocall:/tofeeditem_justfeed";

        imgImg.setVisibility(View.GONE);
        txtContent.setVisibility(View.GONE);

        // The headline takes the whole row height so the label fills the tile; the next non-null
        // setData restores headlineHeight.
        txtHeadline.getLayoutParams().height=itemView.getLayoutParams().height;
        txtHeadline.setText("Show More");
    }

    public void setData(PulsateInboxItemCard pulsateInboxItemCard)
    {
        // Kept invisible until the image callback or the no-image check below shows it.
        itemView.setVisibility(View.INVISIBLE);

        // Stored before the null check, so a tap on a "Show More" tile passes a null card to
        // PulsateUtil.
        this.card=pulsateInboxItemCard;

        if(pulsateInboxItemCard==null)
        {
            setForNull();
            return;
        }

        // Reverses what setForNull did if this recycled holder last showed a null card.
        imgImg.setVisibility(View.VISIBLE);
        txtContent.setVisibility(View.VISIBLE);
        txtHeadline.getLayoutParams().height=headlineHeight;
        txtHeadline.requestLayout();

        itemView.invalidate();

        // Cleared so a destination from the previously bound card does not carry over.
        deeplink=null;

        boolean hasImage=false;
        // Parts are matched by type, ignoring case; when two parts share a type, the later one
        // wins. Parts of an unknown type are skipped.
        for(PulsateInboxFrontResponse item:pulsateInboxItemCard.front)
        {
            if(item.type.equalsIgnoreCase("image"))
            {
                // The first attribute's URL is loaded with rounded corners. Both callbacks show
                // the row, so a failed load still reveals the text.
                Picasso.get()
                        .load(item.attrs.get(0).imageUrl)
                        .transform(new PicassoRoundedCornersTransformPlus())
                        .into(imgImg, new Callback()
                        {
                            @Override
                            public void onSuccess()
                            {
                                itemView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Exception e)
                            {
                                itemView.setVisibility(View.VISIBLE);
                            }
                        });

                hasImage=true;
            }

            if(item.type.equalsIgnoreCase("headline"))
            {
                // If the attribute is missing, the exception is swallowed and the headline keeps
                // whatever text it had before, possibly from an earlier card.
                try
                {
                    txtHeadline.setText(item.attrs.get(0).text);
                }
                catch(Exception ignored)
                {
                }
            }

            if(item.type.equalsIgnoreCase("text"))
            {
                try
                {
                    txtContent.setText(item.attrs.get(0).text);
                }
                catch(Exception ignored)
                {
                }
            }

            if(item.type.equalsIgnoreCase("call_to_action"))
            {
                try
                {
                    deeplink=item.attrs.get(0).destination;
                }
                catch(Exception ignored)
                {
                }
            }

            // Called on every loop pass, but textFixed makes only the first call register
            // listeners.
            fixText();
        }

        if(!hasImage)
        {
            itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caps the content at the number of whole lines that fit its laid-out height. For example,
     * 130px high with a 40px line height gives 3 lines. The headline is always one line. The
     * listeners stay registered, so they run on every layout pass; setMaxLines requests another
     * layout, so it is only called when the limit changes (else the page re-lays out every frame).
     */
    private void fixText()
    {
        if(textFixed)
            return;
        textFixed=true;

        txtContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Before the first layout the height is 0, which yields a limit of 0 lines until a
                // later pass measures the view.
                int visibleLines=txtContent.getHeight()/txtContent.getLineHeight();
                if(txtContent.getMaxLines()!=visibleLines)
                    txtContent.setMaxLines(visibleLines);
            }
        });

        txtHeadline.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                if(txtHeadline.getMaxLines()!=1)
                    txtHeadline.setMaxLines(1);
            }
        });
    }
}
