package fr.lorredex.fragment;

import android.support.v4.app.Fragment;

import fr.lorredex.activity.PrilaTraActivity;

public abstract class PrilaTraFragment extends Fragment {
	
	@Override
    public void onResume() {
        super.onResume();
        // Every resume triggers a refresh. Subclasses reload their data by overriding
        // requestRefresh.
        requestRefresh();
    }

	public void requestRefresh() {}

	public void refreshLayout() {}

	public PrilaTraActivity getPrilaTraActivity() {
		// This returns null while detached, and the cast fails if the host is not a
		// PrilaTraActivity.
		return (PrilaTraActivity)getActivity();
	}
}
