/*
 * Lets the user pick an entity from a collapsible tree and submit an employee creation request for
 * an email. setEntitiesResponse stores every entity in a full list. A separate visible list starts
 * with the roots and grows or shrinks as nodes are toggled. getHierarchicalSort reorders it so
 * each entity follows its parent before it is copied into the adapter. The adapter indents rows by
 * depth, and its own set of expanded ids picks each node's icon. The create button reads the email
 * field and the checked row's entity id, then runs an EmployeeCreationTask; refreshLayout confirms
 * and returns to the identification screen.
 */
package fr.lorredex.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraCollaboratorActivity;
import fr.lorredex.object.EntitiesResponse;
import fr.lorredex.object.EntityItem;
import fr.lorredex.task.EmployeeCreationTask;
import fr.lorredex.task.EntitiesTask;
import fr.lorredex.task.GenericAsyncTask;
import fr.lorredex.task.GenericTask;
import fr.lorredex.ui.CheckableRelativeLayout;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment letting an employee pick an entity from an expandable hierarchy
 * and request the creation of an employee account.
 */
public class MySpaceEmployeeCreationFragment extends PrilaTraFragment {

    private View mEmployeeCreationButton;
    private ListView mEntityListView;
    private ArrayAdapter<EntityItem> mEntityAdapter;
    /**
     * Email field, prefilled from the fragment arguments and read again when the create button is
     * clicked.
     */
    private EditText loginvw;
    private String mEmployeeEmail;
    /**
     * Entities currently visible, in the order given to the adapter; every assignment in this
     * class makes it an ArrayList, which the casts passing it to getHierarchicalSort depend on.
     */
    private List<EntityItem> mEntityList;
    /**
     * Every entity of the last response, expanded or not; used to find children and to decide
     * whether a row is drawn as a node or a leaf.
     */
    private List<EntityItem> mFinalEntityList;
    /**
     * Expanded state keyed by entity id; an id with no entry is treated as collapsed.
     */
    private HashMap<Integer, Boolean> mEntityExpandedMapping;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.page_myspace_entity_selection, container, false);

        mEntityExpandedMapping = new HashMap<Integer, Boolean>();
        mEntityList = new ArrayList<EntityItem>();

        // Arguments must be set, since getString is called on them directly; the email they carry
        // prefills the login field.
        mEmployeeEmail = getArguments().getString(PrilaTraCollaboratorActivity.EMPLOYEE_CREATION_EMAIL_KEY);
        loginvw = (EditText) view.findViewById(R.id.identification_login);

        if(mEmployeeEmail!=null && mEmployeeEmail.length()>0)
            loginvw.setText(mEmployeeEmail);

        mEntityExpandedMapping = new HashMap<Integer, Boolean>();
        mEntityList = new ArrayList<EntityItem>();
        mEntityListView = (ListView) view.findViewById(R.id.entity_list);

        // The adapter gets its own empty list, so clearing and refilling it leaves mEntityList
        // untouched.
        mEntityAdapter = new EntityAdapter(getPrilaTraCollaboratorActivity(),
                android.R.layout.simple_spinner_item, new ArrayList<EntityItem>());
        mEntityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Single choice mode makes getCheckedItemPosition report the tapped row, which
        // attemptEmployeeCreation turns into an entity id.
        mEntityListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mEntityListView.setAdapter(mEntityAdapter);

        // item click listener
        mEntityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("ENTITY", "Checked entity position : " + mEntityListView.getCheckedItemPosition());
            }

        });

        mEmployeeCreationButton = view.findViewById(R.id.identification_bouton_creation);
        mEmployeeCreationButton
                .setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getDefaultButton());
        mEmployeeCreationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field is read at click time, so both the request and refreshLayout use the
                // email as edited.
                mEmployeeEmail = loginvw.getText().toString();
                attemptEmployeeCreation();
            }
        });

        // Entity loading starts as soon as the view exists; this fragment is handed to the task,
        // and setEntitiesResponse is the method here that accepts an EntitiesResponse.
        EntitiesTask task = new EntitiesTask(MySpaceEmployeeCreationFragment.this);
        new GenericAsyncTask(getActivity()).execute(new GenericTask[]{task});

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // The check runs before super.onAttach, so a wrong host fails at attach time rather than
        // through a later null from getPrilaTraCollaboratorActivity.
        if (!(activity instanceof PrilaTraCollaboratorActivity)) {
            throw new IllegalStateException("EmployeeCreationFragment must be attached to a "
                    + "PrilaTraCollaboratorActivity, here is " + activity.getClass().getSimpleName());
        }
        super.onAttach(activity);
    }

    /**
     * Gets the collaborator activity.
     * 
     * @return the collaborator activity, or null if the host is of another type
     */
    public PrilaTraCollaboratorActivity getPrilaTraCollaboratorActivity() {
        return (getPrilaTraActivity() instanceof PrilaTraCollaboratorActivity) ? (PrilaTraCollaboratorActivity) getPrilaTraActivity()
                : null;
    }

    /**
     * Rebuilds the tree from a response: the adapter is cleared, only root entities are made
     * visible, and they are sorted before being added as rows.
     */
    public void setEntitiesResponse(EntitiesResponse entitiesResponse) {
        mEntityAdapter.clear();
        mFinalEntityList = entitiesResponse;

        InitializeExpandableList();

        mEntityList = getHierarchicalSort((ArrayList<EntityItem>) mEntityList);

        for (EntityItem item : mEntityList) {
            Log.d("ENTITY", "Entity id : " + item.getEntityId() + " /// Entity parent id : "
                    + item.getParentEntityId());
            mEntityAdapter.add(item);
        }
        mEntityAdapter.notifyDataSetChanged();
    }

    /**
     * Counts ancestors by following parent ids through the adapter rows until a parent id of 0;
     * e.g. root 1, child 5 with parent 1, and grandchild 9 with parent 5 give 9 level 2. Every
     * ancestor must be a row, which holds for rows that came through getHierarchicalSort, since it
     * drops entities whose parent is not listed.
     */
    public int getEntityLevel(EntityItem entity) {
        int entityLevel = 0;

        if (entity.getParentEntityId() == 0) {
            entityLevel = 0;
        } else {
            EntityItem parentEntity = getEntityById(entity.getParentEntityId());
            entityLevel = getEntityLevel(parentEntity) + 1;
        }

        return entityLevel;
    }

    /**
     * Linear search over the adapter rows, not the full list, so hidden entities are not found;
     * returns null when no row matches.
     */
    public EntityItem getEntityById(int entityId) {

        for (int i = 0; i < mEntityAdapter.getCount(); i++) {
            if (mEntityAdapter.getItem(i).getEntityId() == entityId)
                return mEntityAdapter.getItem(i);
        }

        return null;
    }

    /**
     * Orders the entities so that each one directly follows its parent,
     * removing the placed entities from the given list.
     */
    public List<EntityItem> getHierarchicalSort(ArrayList<EntityItem> list) {
        // Roots are moved first, keeping their input order.
        List<EntityItem> newList = new ArrayList<EntityItem>();

        Iterator<EntityItem> iter = list.iterator();
        EntityItem entityItem = null;

        while (iter.hasNext()) {
            entityItem = iter.next();

            if (entityItem.getParentEntityId() == 0) {
                newList.add(entityItem);
                iter.remove();
            }
        }

        // newList grows inside this loop, so inserted children are visited in turn; each child
        // lands right after its parent and after siblings already placed, giving a pre-order.
        // Example: roots A, B with A's children C, D and C's child E: A inserts C, D giving
        // A,C,D,B, then C inserts E giving A,C,E,D,B.
        for (int i = 0; i < newList.size(); i++) {

            int cpt = i + 1;

            iter = list.iterator();
            entityItem = null;

            while (iter.hasNext()) {
                entityItem = iter.next();

                if (entityItem.getParentEntityId() == newList.get(i).getEntityId()) {
                    newList.add(cpt, entityItem);
                    iter.remove();
                    cpt++;
                }
            }
        }

        // Entities whose parent never got placed stay in the input list and are left out of the
        // result; RefreshExpandableList relies on this to hide deeper descendants when a node
        // collapses.
        return newList;
    }

    /**
     * Searches the full response list, so a collapsed node still counts as having children and
     * keeps its expand control.
     */
    public boolean hasChildren(int entityId) {
        boolean hasChildren = false;

        for (EntityItem item : mFinalEntityList) {
            if (item.getParentEntityId() == entityId) {
                hasChildren = true;
                break;
            }

        }

        return hasChildren;
    }

    /**
     * Adds the roots to the visible list and marks each one collapsed; children appear only
     * through RefreshExpandableList.
     */
    public void InitializeExpandableList() {

        for (EntityItem item : mFinalEntityList) {
            if (item.getParentEntityId() == 0) {
                mEntityList.add(item);
                mEntityExpandedMapping.put(item.getEntityId(), false);
            }
        }

    }

    /**
     * Toggles the children of the given entity and rebuilds the adapter.
     * 
     * @return true if the entity is now expanded
     */
    public boolean RefreshExpandableList(int entityId) {
        boolean entityExpanded = false;

        // containsKey guards the unboxing, since get on an unknown id returns null; an unknown id
        // is treated as collapsed and gets expanded.
        if (mEntityExpandedMapping.containsKey(entityId) && mEntityExpandedMapping.get(entityId) == true) {

            mEntityExpandedMapping.put(entityId, false);
            entityExpanded = false;

            // Only direct children are removed here; deeper descendants lose their parent and are
            // dropped by the sort below.
            Iterator<EntityItem> iter = mEntityList.iterator();

            while (iter.hasNext()) {
                EntityItem entityItem = iter.next();

                if (entityItem.getParentEntityId() == entityId) {
                    iter.remove();
                }
            }

        } else {
            mEntityExpandedMapping.put(entityId, true);
            entityExpanded = true;

            // Children are re-added collapsed and removed from the adapter's expanded ids, so a
            // node that was open before its parent closed comes back closed with the expand icon.
            for (EntityItem item : mFinalEntityList) {
                if (item.getParentEntityId() == entityId) {
                    mEntityList.add(item);
                    mEntityExpandedMapping.put(item.getEntityId(), false);
                    ((EntityAdapter) mEntityAdapter).mExpanded.remove((Integer) item.getEntityId());
                }
            }

        }

        // Re-sorting places the newly added children right after their parent before the rows are
        // rebuilt.
        mEntityList = getHierarchicalSort((ArrayList<EntityItem>) mEntityList);

        // The adapter is refilled from the sorted list so its rows match the new tree order.
        mEntityAdapter.clear();
        for (EntityItem item : mEntityList) {
            Log.d("ENTITY", "Entity id : " + item.getEntityId() + " /// Entity parent id : "
                    + item.getParentEntityId());
            mEntityAdapter.add(item);
        }
        mEntityAdapter.notifyDataSetChanged();

        return entityExpanded;
    }

    /**
     * Shows a confirmation once the employee has been created and goes back
     * to the identification screen with the employee's email.
     */
    @Override
    public void refreshLayout() {
        // mEmployeeEmail holds the value read at the last button click, so the identification
        // screen receives the email the account was requested for.
        Dialog popup = DialogUtils.createAlertDialog(getPrilaTraActivity(), R.string.app_name,
                R.string.employee_creation_completed);
        popup.show();
        getPrilaTraCollaboratorActivity().showEmployeeIdentificationFragment(mEmployeeEmail);
    }

    /**
     * Attempts to create a new employee.
     */
    private void attemptEmployeeCreation() {

        // Store values at the time of the login attempt.
        String email = mEmployeeEmail;
        // getCheckedItemPosition gives -1 when no row is checked, and getItemId maps any
        // out-of-range position to -1, so no selection arrives here as -1; otherwise this is the
        // entity id, narrowed to int.
        int selectedEntityID = (int) mEntityAdapter.getItemId(mEntityListView.getCheckedItemPosition());

        Log.d("ENTITY", "Selected entity id : " + selectedEntityID);

        // A missing email or selection shows the missing-fields alert and sends nothing.
        if (TextUtils.isEmpty(email) || selectedEntityID == Long.MIN_VALUE || selectedEntityID == -1) {
            DialogUtils.createAlertDialog(getActivity(), R.string.app_name, R.string.champs_manquant).show();
        } else {
            // The request runs through GenericAsyncTask with this fragment passed to the task,
            // along with the email, entity id and platform name.
            EmployeeCreationTask employeeCreationTask = new EmployeeCreationTask(
                    MySpaceEmployeeCreationFragment.this, email, selectedEntityID, "android");
            new GenericAsyncTask(getActivity()).execute(new GenericTask[]{employeeCreationTask});
        }
    }

    /*
     * Subclass for Entity ArrayAdapter
     */
    private class EntityAdapter extends ArrayAdapter<EntityItem> {

        private ImageView mEntity_pict;
        private CheckableRelativeLayout mCheckableLayout;
        /**
         * Ids of nodes whose icon shows the collapse state; updated from the return value of
         * RefreshExpandableList.
         */
        private List<Integer> mExpanded;

        public EntityAdapter(Context context, int resource, List<EntityItem> objects) {
            super(context, resource, objects);
            mExpanded = new ArrayList<Integer>();
        }

        @Override
        public long getItemId(int position) {
            // Uses the entity id as row id; e.g. position -1, when no row is checked, gives -1,
            // which attemptEmployeeCreation treats as no selection.
            return position >= 0 && position < getCount() ? getItem(position).getEntityId() : -1;
        }

        @Override
        public boolean hasStableIds() {
            // The list then keeps the chosen entity checked, not its old position, when rows change.
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v;

            final EntityItem item = getItem(position);

            TextView entity_name;

            // Each depth level adds 25 to the left margin, e.g. level 2 gives setMargins(50, 0, 0,
            // 0) on the icon or the name.
            int marginMultiplicator = getEntityLevel(item);

            RelativeLayout.LayoutParams levelLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            levelLayoutParams.setMargins(marginMultiplicator * 25, 0, 0, 0);

            // Nodes use the node layout with an expand control and an expand or collapse icon;
            // leaves use the leaf layout with just the name.
            if (hasChildren(item.getEntityId())) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.list_row_node, parent, false);

                mEntity_pict = (ImageView) v.findViewById(R.id.entity_img);
                entity_name = (TextView) v.findViewById(R.id.entity_name);

                // The new params copy the icon's own size so that only the indent changes.
                levelLayoutParams.height = mEntity_pict.getLayoutParams().height;
                levelLayoutParams.width = mEntity_pict.getLayoutParams().width;

                mEntity_pict.setLayoutParams(levelLayoutParams);

                if (mExpanded.contains(item.getEntityId())) {
                    mEntity_pict.setImageResource(R.drawable.collapse);
                } else {
                    mEntity_pict.setImageResource(R.drawable.expand);
                }

                View expand_button = v.findViewById(R.id.expand_button);

                expand_button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // RefreshExpandableList already rebuilds the rows; its result then updates
                        // mExpanded, and the second notify redraws the icon with that new state.
                        if (RefreshExpandableList(item.getEntityId())) {
                            mExpanded.add(item.getEntityId());
                        } else {
                            mExpanded.remove((Integer) item.getEntityId());
                        }

                        notifyDataSetChanged();
                    }
                });

            } else {
                v = LayoutInflater.from(getContext()).inflate(R.layout.list_row_leaf, parent, false);

                entity_name = (TextView) v.findViewById(R.id.entity_name);

                // As for nodes, the name keeps its size and only gains the indent.
                levelLayoutParams.height = entity_name.getLayoutParams().height;
                levelLayoutParams.width = entity_name.getLayoutParams().width;

                entity_name.setLayoutParams(levelLayoutParams);
            }

            entity_name.setText(item.getName());

            // Both row layouts must have a CheckableRelativeLayout root, or this cast throws
            // ClassCastException.
            mCheckableLayout = (CheckableRelativeLayout) v;

            return mCheckableLayout;
        }
    }

}
