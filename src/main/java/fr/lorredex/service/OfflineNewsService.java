/*
 * Downloads the home news list and the HR content list and writes each raw JSON reply to app files
 * so they can be read later without a network. For each list it first fetches the list and saves
 * it only if it parses with a non-null object list. It then fetches the details of each non-null
 * item and saves each detail reply that parses with content. The news pass runs before the HR pass
 * on the same worker thread, and the two share the url and json variables, which each request
 * overwrites.
 */
package fr.lorredex.service;

import android.app.IntentService;
import android.content.Intent;

import fr.lorredex.PrilaTraApplication;
import fr.lorredex.io.Parseur;
import fr.lorredex.object.NewsDetailsResponse;
import fr.lorredex.object.NewsItem;
import fr.lorredex.object.NewsResponse;
import fr.lorredex.object.RHDetailsResponse;
import fr.lorredex.object.RHItem;
import fr.lorredex.object.RHsResponse;
import fr.lorredex.utils.CryptoUtils;
import fr.lorredex.utils.FileUtils;
import fr.lorredex.utils.NetworkUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.util.HashMap;
import java.util.Map;

public class OfflineNewsService extends IntentService {
    /**
     * Filled once in the constructor and sent with every request, so all requests of this service
     * carry the same Content-Type header.
     */
    private final Map<String,String> HEARDERS = new HashMap<String,String>();
    /**
     * One parser is reused for the list and detail replies of both passes.
     */
    private final Parseur parseur;

    public OfflineNewsService() {
        super("OfflineNewsService");
        HEARDERS.put("Content-Type", "application/json");
        parseur = new Parseur();
    }

    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        NewsResponse homenews = null;
        // The list request asks for at most 10 items. The token is appended last, so the part
        // before "&token=" is all that the file name below depends on.
        String url =  PrilaTraApplication.getStaticUrlInterface().getHOME_NEWS_LIST_URL() + "languageId=" + PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID() + "&siteId=" + PrilaTraApplication.getStaticUrlInterface().getSITE_ID() + "&number=10&token=" +PrilaTraUtils.getToken();
        String json =  NetworkUtils.getString(url, HEARDERS);
        homenews = parseur.parseResponseNewsList(json);

        // If the list fails to parse or has no object list, neither the list nor any detail is
        // saved, and earlier saved files are left untouched.
        if(homenews != null && homenews.getObjectsList() != null){
            // The name hashes the URL without its hourly token, so a different language or site
            // gives a different "home…save" file.
            FileUtils.saveInFile(this,"home"+  CryptoUtils.getMD5InBase64(url.split("&token=")[0])+".save", json);
            // Null items are skipped. A detail reply that fails to parse or has no content is not
            // saved, and the loop moves on to the next item.
            for (NewsItem news : homenews.getObjectsList()) {
                if (news != null) {
                    url =  PrilaTraApplication.getStaticUrlInterface().getNEWS_DETAILS_URL() + "id=" + news.getNewsID() + "&languageId=" + PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID() + "&siteId=" + PrilaTraApplication.getStaticUrlInterface().getSITE_ID()+"&token=" +PrilaTraUtils.getToken();
                    json = NetworkUtils.getString(url, HEARDERS);
                    NewsDetailsResponse detailsnews = parseur.parseResponseNews(json);
                    if (detailsnews != null && detailsnews.getContent() != null) {
                        // Detail files are keyed by news ID alone, so news ID 42 is saved as
                        // "hd42.save" and each refetch overwrites the earlier copy.
                        FileUtils.saveInFile(this, "hd" + news.getNewsID() + ".save", json);
                    }
                }
            }
        }


        RHsResponse rhnews = null ;
         // The HR pass runs whether or not the news pass saved anything.
         url =  PrilaTraApplication.getStaticUrlInterface().getHR_CONTENT_LIST_URL() + "languageId=" + PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID() + "&siteId=" + PrilaTraApplication.getStaticUrlInterface().getSITE_ID()+"&token=" +PrilaTraUtils.getToken();
         json =  NetworkUtils.getString(url, HEARDERS);
         rhnews = parseur.parseResponseHRList(json);

        if(rhnews != null && rhnews.getObjectsList() != null) {
            // Uses the same naming rule as the home list, hashing the URL up to "&token=", but
            // with the "rh" prefix.
            FileUtils.saveInFile(this, "rh" + CryptoUtils.getMD5InBase64(url.split("&token=")[0]) + ".save", json);
            for (RHItem rh : rhnews.getObjectsList()) {
                if (rh != null) {
                    url = PrilaTraApplication.getStaticUrlInterface().getHR_CONTENT_DETAILS_URL() + "ContentId=" + rh.getHrContentSheetID() + "&languageId=" + PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID() + "&siteId=" + PrilaTraApplication.getStaticUrlInterface().getSITE_ID()+"&token=" +PrilaTraUtils.getToken();
                    json = NetworkUtils.getString(url, HEARDERS);
                    RHDetailsResponse detailsrh = parseur.parseHRContentResponse(json);
                    if (detailsrh != null && detailsrh.getContent() != null) {
                        // Sheet ID 7 is saved as "rhd7.save". A reply without content keeps any
                        // earlier copy of that file.
                        FileUtils.saveInFile(this, "rhd" + rh.getHrContentSheetID() + ".save", json);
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
