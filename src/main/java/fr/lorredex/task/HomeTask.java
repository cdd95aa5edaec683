/*
 * Fetches the home news list, plus the details of the first news item flagged as top, off the UI
 * thread, then hands both to the home fragment. doInBackground stores the responses in fields and
 * onPostExecute reads them afterwards, so both calls must run in that order on the same instance.
 * Every step re-reads the soft reference and skips its work when the fragment has been collected,
 * has no activity, or is no longer the current page.
 */
package fr.lorredex.task;

import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.HomeFragment;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.object.NewsDetailsResponse;
import fr.lorredex.object.NewsItem;
import fr.lorredex.object.NewsResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;

public class HomeTask implements GenericTask {

  /**
   * get() returns null once the garbage collector has cleared the referent, so each method checks
   * it before use.
   */
  private final SoftReference<HomeFragment> fragment;

  /**
   * Passed unchanged to getNewsListResponse as the count of news to request.
   */
  private final int number;

  /**
   * Both responses stay null when the fragment or its activity was gone during doInBackground.
   */
  private NewsResponse        newsListResponse;
  private NewsDetailsResponse topNewsResponse;

  /**
   * Instantiates a new Home task.
   * 
   * @param fragment
   *          the home fragment to refresh
   * @param number
   *          number of news to fetch
   */
  public HomeTask(HomeFragment fragment, int number) {
    this.fragment = new SoftReference<HomeFragment>(fragment);
    this.number = number;
  }

  @Override
  public void doInBackground() {
    if (fragment != null && fragment.get() != null && fragment.get().getPrilaTraActivity() != null) {
      newsListResponse = PrilaTraApplication.getCacheInterface().getNewsListResponse(PrilaTraApplication.getStaticUrlInterface()
                                                                                                                  .getLANGUAGE_ID(),
                                                                                         PrilaTraApplication.getStaticUrlInterface()
                                                                                                                  .getSITE_ID(),
                                                                                         number,
                                                                                         PrilaTraUtils.getToken());

      if (newsListResponse != null && newsListResponse.getObjectsList() != null) {
        // Synchronous grabbing of news related to top news.
        for (NewsItem ni : newsListResponse.getObjectsList()) {
          // The null check stops further fetches once one top item has returned a response.
          // Example: items A and B are both flagged top; if A's fetch returns a response, B is
          // never fetched, but if A's fetch returns null, B is tried.
          if (ni.getNewsTop() && topNewsResponse == null) {
            topNewsResponse = PrilaTraApplication.getCacheInterface()
                                                   .getNewsResponse(ni.getNewsID(),
                                                                      PrilaTraApplication.getStaticUrlInterface()
                                                                                               .getLANGUAGE_ID(),
                                                                      PrilaTraApplication.getStaticUrlInterface()
                                                                                               .getSITE_ID(),
                                                                      PrilaTraUtils.getToken());
          }
        }
      }
    }
  }

  @Override
  public void onPostExecute() {
    // Results are applied only while a HomeFragment is the activity's current page, so a user who
    // navigated away sees nothing.
    if (fragment != null && fragment.get() != null
        && (fragment.get().getPrilaTraActivity() != null)
        && fragment.get().getPrilaTraActivity().getCurrentFragment() != null
        && fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof HomeFragment) {
      if (newsListResponse != null) {
        if (newsListResponse.getExceptionErrorCode() == null) {
          fragment.get().setNewsListResponse(newsListResponse);
          // This may be null when no item was flagged top or every top fetch returned null; it is
          // passed on as is.
          fragment.get().setTopNewsResponse(topNewsResponse);
          fragment.get().refreshLayout();
        } else if (newsListResponse.getExceptionErrorCode() == 401) {
          // A 401 code opens the identification page; any other error code leaves the screen
          // unchanged with no message.
          fragment.get().getPrilaTraActivity().showCurrentPage(
                                                                   new MySpaceIdentificationFragment(),
                                                                   PrilaTraActivity.PAGE_ESPACE,
                                                                   true);
        }
      } else {
        // A null list means no response object came back at all, which is reported as a network
        // error.
        DialogUtils.displayNetworkError(fragment.get().getActivity());
      }
    }
  }

  @Override
  public void onCancel() {
  }
}
