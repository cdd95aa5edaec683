/*
 * Loads the reference list used by the offer search fragment and hands it over for redrawing. When
 * loading fails, the outcome depends on a parameter flag: with search criteria enabled, the user
 * is alerted and the fragment is told the list is missing; with the flag off, the failure is
 * silent. The list field carries the result from doInBackground to onPostExecute. The verbose logs
 * mark the start and end of each step.
 */
package fr.lorredex.task;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.fragment.offre.OffreSearchFragment;
import fr.lorredex.object.ReferencesResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.Log;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;

public class OfferReferenceListTask implements GenericTask {

  private final SoftReference<OffreSearchFragment> fragment;

  /**
   * Null until a response arrives, and also when the fragment or its activity was gone.
   */
  private ReferencesResponse referencelist;

  public OfferReferenceListTask(OffreSearchFragment fragment) {
    this.fragment = new SoftReference<OffreSearchFragment>(fragment);
  }

  @Override
  public void doInBackground() {
    Log.v("OfferReferenceListTask","doInBackground > begin ");

    // The request needs a fragment attached to its activity.
    if (fragment != null && fragment.get() != null && (fragment.get().getPrilaTraActivity() != null)) {
      referencelist = PrilaTraApplication.getCacheInterface().getReferenceList(PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(),
                                                                                 PrilaTraApplication.getStaticUrlInterface().getSITE_ID(),
                                                                                 PrilaTraUtils.getToken());
    }
    Log.v("OfferReferenceListTask","doInBackground > end ");
  }

  @Override
  public void onPostExecute() {
    Log.v("OfferReferenceListTask","onPostExecute > begin ");

    // A non-null list without an error code counts as success.
    if (fragment != null && 
        fragment.get() != null && 
        (fragment.get().getPrilaTraActivity() != null) &&
        fragment.get().getPrilaTraActivity().getCurrentFragment() != null && 
        fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof OffreSearchFragment && 
        referencelist != null && referencelist.getExceptionErrorCode() == null) {
          Log.v("OfferReferenceListTask","onPostExecute > setReferenceList ");
          Log.v("OfferReferenceListTask","referencelist = "+referencelist);
          // The list is handed to the fragment before refreshLayout redraws it.
          fragment.get().setReferenceList(referencelist);
           fragment.get().refreshLayout();
    } else if (fragment != null && 
        fragment.get() != null && 
        (fragment.get().getPrilaTraActivity() != null) &&
        fragment.get().getPrilaTraActivity().getCurrentFragment() != null && 
        fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof OffreSearchFragment && 
        PrilaTraApplication.getParameters() != null && 
        PrilaTraApplication.getParameters().getMo_offerSearchCriteriaEnabled()) {
     // Reached when the list is null or carries an error code and criteria are enabled. Example: a
     // list with code 500 and criteria enabled shows this alert; the same list with criteria
     // disabled shows nothing.
     DialogUtils.createAlertDialog(fragment.get().getActivity(), R.string.app_name, R.string.offers_filters_not_loaded).show();
     // Called after the alert is shown, so the fragment can react to the missing filters.
     fragment.get().referenceListNotLoaded();
    }
    Log.v("OfferReferenceListTask","onPostExecute > end ");
  }

  @Override
  public void onCancel() {
  }
}
