package fr.lorredex.task;

import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.dialog.MapTapDialog;
import fr.lorredex.object.OfferDetailsResponse;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * Fetches every offer under a map tap and lists them in one dialog.
 */
public class MapOverlayTapTask implements GenericTask {
  private final SoftReference<PrilaTraActivity>      activity;

  private final String[]                    idArray;
  private final ArrayList<OfferDetailsResponse> responses;

  /**
   * Instantiates a new MapOverlayTapTask, called on Offer Details item tap.
   * 
   * @param activity
   *          Activity in which the map is displayed.
   * @param idArray
   *          Array of ids of the items on which user tapped
   */
  public MapOverlayTapTask(PrilaTraActivity activity, String[] idArray) {
    this.activity = new SoftReference<PrilaTraActivity>(activity);
    this.idArray = idArray;
    // Created here and never reassigned, so responses is never null.
    responses = new ArrayList<OfferDetailsResponse>();
  }

  @Override
  public void doInBackground() {
    if (idArray != null) {
      // One request per id, in order. Null results are added too, so the list has one entry per
      // id.
      for (String id : idArray) {
        responses.add(PrilaTraApplication.getCacheInterface().getOffer(id,
                                                                             PrilaTraApplication.getStaticUrlInterface().getSITE_ID(),
                                                                             PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(),
                                                                             PrilaTraUtils.getToken()));
      }
    }
  }

  @Override
  public void onPostExecute() {
    // Empty only when idArray is null or empty; in that case, or once the activity is gone, no
    // dialog is shown.
    if (responses != null && responses.size() > 0 && activity.get() != null && !activity.get().isFinishing()) {
      MapTapDialog mtd = new MapTapDialog(activity.get(), responses);
      // A touch outside the dialog dismisses it.
      mtd.setCanceledOnTouchOutside(true);
      mtd.show();
    }
  }

  @Override
  public void onCancel() {
  }
}
