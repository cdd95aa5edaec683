/*
 * Caches the signed-in user's bookmarked job offers for offline reading. It requests the offer
 * list filtered to bookmarks only and saves the raw reply as "offers.save" when it parses with a
 * non-null offer list. It then fetches the details of each listed offer and saves each detail
 * reply that has content. When no user is signed in, nothing is requested and nothing is written.
 */
package fr.lorredex.service;

import android.app.IntentService;
import android.content.Intent;

import fr.lorredex.PrilaTraApplication;
import fr.lorredex.io.Parseur;
import fr.lorredex.object.OfferDetailsResponse;
import fr.lorredex.object.OfferItem;
import fr.lorredex.object.OffersResponse;
import fr.lorredex.object.SearchCriteriaFilter;
import fr.lorredex.utils.FileUtils;
import fr.lorredex.utils.NetworkUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class OfflineOffreService extends IntentService {
    private final Map<String,String> HEARDERS = new HashMap<String,String>();
    private final Parseur parseur;

    public OfflineOffreService() {
        super("OfflineOffreService");
        HEARDERS.put("Content-Type", "application/json");
        parseur = new Parseur();
    }

    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Only the bookmark flag is set on the filter. Its JSON form is URL-encoded into the
        // searchcriteria parameter below.
        SearchCriteriaFilter filter = new SearchCriteriaFilter();
        filter.setOnlyBookmark(true);
        String login = null;
        String password = null;

        if(PrilaTraApplication.getCurrentUser() != null){
            login = PrilaTraApplication.getCurrentUser().getLogin();
            OffersResponse result = null;
            // The login is URL-encoded because it is placed inside the query string.
            String url =  PrilaTraApplication.getStaticUrlInterface().getOFFER_LIST_FROM_SEARCH_URL() + "searchcriteria=" + URLEncoder.encode(filter.toJson()) + "&login=" + URLEncoder.encode(login) + "&password=" + password + "&siteId=" + PrilaTraApplication.getStaticUrlInterface().getSITE_ID() + "&languageId=" + PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID() + "&token=" +PrilaTraUtils.getToken();
            String json =  NetworkUtils.getString(url, HEARDERS);
            result = parseur.parseOffersListResponse(json);
            if(result != null && result.getOffersList() != null){
                // The file name is fixed, so each successful run overwrites the previous list,
                // whatever the filter or user was.
                FileUtils.saveInFile(this,"offers.save", json);
                for (OfferItem offer : result.getOffersList()) {
                    // Null offers are skipped. Each remaining offer costs one more request on this
                    // worker thread.
                    if (offer != null) {
                        url =  PrilaTraApplication.getStaticUrlInterface().getGET_OFFER_URL() + "offerId="+offer.getOfferId()+"&siteId="+ PrilaTraApplication.getStaticUrlInterface().getSITE_ID()+"&languageId=" + PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID() + "&token=" +PrilaTraUtils.getToken();
                        json = NetworkUtils.getString(url, HEARDERS);
                        OfferDetailsResponse detailoffers = parseur.parseOfferResponse(json);
                        if (detailoffers != null && detailoffers.getContent() != null) {
                            // Offer ID 15 is saved as "ofd15.save". A failed or empty detail reply
                            // leaves any earlier copy of that file in place.
                            FileUtils.saveInFile(this, "ofd" + offer.getOfferId() + ".save", json);
                        }
                    }
                }
            }


        }



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
