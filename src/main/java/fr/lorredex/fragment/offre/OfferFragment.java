package fr.lorredex.fragment.offre;

import fr.lorredex.R;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.PrilaTraFragment;
import fr.lorredex.object.OffersResponse;

/**
 * 
 * Abstract fragment regrouping the offers fragment attributes used in several different offers fragments.
 *
 */
public abstract class OfferFragment extends PrilaTraFragment
{
    /**
     * Contains the offers response obtained from the server 
     */
    public OffersResponse offersResponse;

    /** 
     * Refreshes the layout of Activity header display
     */
    @Override
    public void refreshLayout()
    {
        // Obtain parent activity
        PrilaTraActivity activity = getPrilaTraActivity();
        // Both the activity and its header can be absent, for example while the fragment is
        // detached, so the title is only set when both exist.
        if (activity != null && activity.getHeader() != null)
        {
            // Display custom offer title
            activity.getHeader().setTitle(getOfferFragmentTitle());
        }
    }

    /**
     * Indicates the title of the current the offers' fragment 
     * @return The appropriate title
     */
    public String getOfferFragmentTitle()
    {
        // Declaration
        String result;

        // Check the offers list
        if (offersResponse != null && offersResponse.getOffersList() != null && offersResponse.getOffersList().size() != 0)
        {
            // Get Size
            int size = offersResponse.getOffersList().size();

            // Display number of offers
            result = getString(R.string.offers_list, offersResponse.getOffersList().size()).toLowerCase();

            // Check the size of list
            if (size >= 100)
            {
                // Add + to the title
                result = "+" + result;
            }
        }
        else
        {
            // Display empty list
            result = getString(R.string.offers_list, 0).toLowerCase();
        }
        // Lists of 100 or more get a leading "+", so 150 offers give "+" plus the lowercased text
        // for 150. A missing or empty list is formatted with 0.
        return result;
    }
}
