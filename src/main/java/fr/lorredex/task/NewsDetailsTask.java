/*
 * Fetches one news item's details by id and gives them to the news details fragment for redrawing.
 * The response kept in a field is the only state shared between the background step and the UI
 * step. Errors split three ways: a 401 code opens identification, other codes show the server's
 * message, and no response at all shows a network error. Nothing happens unless a
 * NewsDetailsFragment is still the current page.
 */
package fr.lorredex.task;

import android.app.Dialog;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.fragment.NewsDetailsFragment;
import fr.lorredex.object.NewsDetailsResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;

/**
 * Task class used in NewsDetailsFragment, to fetch News details.
 */
public class NewsDetailsTask implements GenericTask {

  private final SoftReference<NewsDetailsFragment> fragment;

  /**
   * Passed unchanged to getNewsResponse; nothing checks its range.
   */
  private final int                     newsId;

  /**
   * Stays null when the fragment or its activity was gone, which later shows the network error.
   */
  private NewsDetailsResponse response;
  
  /**
   * Instantiates a new NewsDetails task.
   * 
   * @param fragment
   *          the news details fragment
   * @param newsId
   *          id of the news to fetch
   */
  public NewsDetailsTask(NewsDetailsFragment fragment, int newsId) {
    this.fragment = new SoftReference<NewsDetailsFragment>(fragment);
    this.newsId = newsId;
  }

  @Override
  public void doInBackground() {
    // The request is skipped when the fragment was collected or is detached from its activity.
    if (fragment != null && fragment.get() != null && fragment.get().getPrilaTraActivity() != null) {
      response = PrilaTraApplication.getCacheInterface().getNewsResponse(newsId,
                                                                             PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(),
                                                                             PrilaTraApplication.getStaticUrlInterface().getSITE_ID(),
                                                                             PrilaTraUtils.getToken());
    }
  }
  
  @Override
  public void onPostExecute() {
    // The check is on the type of the current page, not on identity with the referenced fragment.
    if (fragment != null && 
        fragment.get() != null && 
        (fragment.get().getPrilaTraActivity() != null) &&
        fragment.get().getPrilaTraActivity().getCurrentFragment() != null && 
        fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof NewsDetailsFragment) {
          if (response != null) {
              if (response.getExceptionErrorCode() == null) {
                  // The response is stored on the fragment before refreshLayout is called.
                  fragment.get().setResponse(response);
                  fragment.get().refreshLayout();
              } else if (response.getExceptionErrorCode() != null) {
                  if (response.getExceptionErrorCode() == 401) {
                      // A 401 code replaces the page with the identification fragment.
                      fragment.get().getPrilaTraActivity().showCurrentPage(
                                                                             new MySpaceIdentificationFragment(),
                                                                             PrilaTraActivity.PAGE_ESPACE,
                                                                             true);
                  } else if (response.getExceptionMessage() != null) {
                      // For any other code the server's message is shown; with a null message the
                      // user gets no feedback.
                      Dialog popup = DialogUtils.createAlertDialog( 
                                                                   fragment.get().getActivity(), 
                                                                   fragment.get().getString(R.string.app_name), 
                                                                   response.getExceptionMessage());
                      popup.show();
                  }
              }
          } else {
              // A null response is reported as a network error.
              DialogUtils.displayNetworkError(fragment.get().getActivity());
          }
    }
  }

  @Override
  public void onCancel() {
  }
}
