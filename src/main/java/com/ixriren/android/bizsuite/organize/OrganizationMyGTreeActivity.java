/*
 * Shows the user's own groups as a three-level tree: one root label, one node per group read from
 * the local database, and one leaf per member found in the "mymember" table. When the intent
 * carries a nonzero select type, members (and, in multi mode, groups) get three-state checkboxes.
 * Their states are derived from OrganizationMainActivity's shared HM_SELECT_PERSONS map. Each
 * check change goes through OrganizationMainActivity.checkSelectData, and onRefreshData then
 * recomputes every member and group state and redraws. expandTreeView rebuilds the whole tree, on
 * create and on a tab refresh whose bundle holds "is_new". Tapping a member opens an info screen,
 * and an OK result from it triggers the confirm step through the tab listener.
 */
package com.ixriren.android.bizsuite.organize;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonTabActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.organize.adapter.OnOrganizeCheckListener;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.view.Common3StateCheckBox;
import com.ixriren.android.bizsuite.view.Common3StateCheckBox.CheckState;
import com.ixriren.android.bizsuite.view.OnCommon3StateCheckedChangeListener;
import com.ixriren.android.bizsuite.view.treeview.TreeInfoSet;
import com.ixriren.android.bizsuite.view.treeview.TreeView;
import com.ixriren.android.bizsuite.view.treeview.TreeViewAdapter;
import com.ixriren.android.bizsuite.view.treeview.TreeViewBuilder;
import com.ixriren.android.bizsuite.view.treeview.TreeViewNode;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.ixriren.android.uc.common.vo.MygroupInfo;

import java.util.ArrayList;
import java.util.List;

public class OrganizationMyGTreeActivity extends CommonTabActivity implements
		OnOrganizeCheckListener, TreeView.TreeViewCallback {
	
	private final String TAG = OrganizationMyGTreeActivity.class.getSimpleName();

	private TreeView mTreeView;
	private TAdapter mTAdapter;

	/**
	 * Zero means view-only: checkboxes are hidden, and setEmployeeCheckState and onRefreshData
	 * return at once. Any other value is passed to checkSelectData and forwarded to the member
	 * info screen.
	 */
	private int mNSelect_type = 0;
	// 1001: multi check, 1000: single check
	private int mNSelect_mode = OrganizationMainActivity.SELECT_MODE_MULTI;
	/**
	 * Decides how a member tap opens the info screen: true uses startActivity, false uses
	 * startActivityForResult so that onActivityResult can run the confirm step.
	 */
	private boolean mFromOrg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without session data the layout is never set and no tree is built, so the activity stays
		// empty.
		if (sessionData == null) {

			Log.e(TAG, "this.sessionData null~!!");
			return;
		}

		setContentView(R.layout.activity_organize_mygtree);

		mTreeView = (TreeView) this.findViewById(R.id.treeview);

		Intent i = getIntent();
		if (i != null) {
			mNSelect_type = i.getIntExtra("select_type", 0);
			mNSelect_mode = i.getIntExtra("select_mode", OrganizationMainActivity.SELECT_MODE_MULTI);
			mFromOrg = i.getBooleanExtra("from_org", false);
		}

		Log.d(TAG,
				"onCreate() mSelectType:" + mNSelect_type
						+ ", mSelectMode:" + mNSelect_mode);

		// Runs only after the mode fields are read, because the adapter chooses checkbox
		// visibility and listeners from them.
		expandTreeView();
	}

	@Override
	public void onTapRefreshListener(Bundle savedInstanceState) {
		// Only a bundle containing "is_new" rebuilds the tree from the database; other bundles and
		// a null bundle only log.
		if (savedInstanceState != null) {
			Log.w(TAG, "onTapRefreshListener() Bundle data Not Null...");
			// 조직도, 내그룹 갱신
			if (savedInstanceState.containsKey("is_new")) {
				expandTreeView();
			}
		} else {
			Log.w(TAG, "onTapRefreshListener() Bundle data is Null...");
		}
	}

	@Override
	public void onBackPressed() {
		// onTapBackPressed here always returns false, so back always falls through to the default
		// behaviour.
		if (!onTapBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void callTabSelect() {
		Log.w(TAG, "callTabSelect()...");
		// Re-derives check states when the tab is selected, so selections made elsewhere show
		// here; it does nothing in view-only mode.
		onRefreshData();
	}

	@Override
	public boolean onTapBackPressed() {
		return false;
	}

	@Override
	public List<NotePerson> onOrganizeCheckPersons() {
		// The checked persons come from OrganizationMainActivity's static selection, not from this
		// tree's nodes.
		return OrganizationMainActivity.getCheckNotePerson();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the info screen opened with the subgroup code finishes the
		// selection via the confirm call; every other result is ignored.
		if (requestCode == OrganizationMainActivity.ACTIVITY_RESULT_SUBGROUP_CODE && resultCode == RESULT_OK) {
			if (onTabCallActivityGroupListener != null) {
				onTabCallActivityGroupListener.callProcessLogic(OrganizationMainActivity.CALL_PROCESS_CONFIRM, null);
			}
		}
	}

	/**
	 * Renders each visible node: getView builds the row frame (indent, icon, stripes),
	 * getTreeNodeView fills the content, and setupExpandCollapseView wires clicks on the icon and
	 * content area.
	 */
	private class TAdapter extends TreeViewAdapter<TreeInfoSet> {
		private Context mContext;

		public TAdapter(Context context,
				TreeViewBuilder<TreeInfoSet> treeViewBuilder) {
			super(context, treeViewBuilder);
			mContext = context;
		}

		private class TreeNodeViewHolder {
			public TextView name;
			public TextView count;
			public Common3StateCheckBox check;
		}

		@Override
		public View getTreeNodeView(ViewGroup parent, View convertView,
				final TreeViewNode<TreeInfoSet> node) {
			// Recycled rows reuse the holder stored in the view tag, so the findViewById lookups
			// happen only when a row is first inflated.
			TreeNodeViewHolder holder = null;
			if (convertView != null) {
				holder = (TreeNodeViewHolder) convertView.getTag();
			} else {
				holder = new TreeNodeViewHolder();

				LayoutInflater inf = LayoutInflater.from(getContext());

				convertView = inf.inflate(
						R.layout.view_list_row_organize_mygtree, parent, false);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				holder.check = (Common3StateCheckBox) convertView
						.findViewById(R.id.check);

				convertView.setTag(holder);
			}

			// The only parentless node is the root made in createBuilder; it shows the group-list
			// title with no count or checkbox.
			if (node.getParent() == null) {
				holder.name.setTextAppearance(mContext, R.style.Tree_Root_Text_24);
				holder.name.setText(R.string.btn_mygroup);

				holder.count.setVisibility(View.GONE);
				holder.check.setVisibility(View.GONE);
			} else {
				holder.name.setTextAppearance(mContext, R.style.Tree_Part_Text_20);
				TreeInfoSet treeInfoSet = node.getContent();
				if (treeInfoSet.getInfo() instanceof MyGroupData) {
					MyGroupData mGData = (MyGroupData) treeInfoSet.getInfo();
					holder.name.setText(mGData.getMygroupInfo().getGname());

					holder.count.setVisibility(View.VISIBLE);
					// The count is the number of member nodes under the group, padded to two
					// digits: 3 members gives " 03", and 120 gives " 120".
					holder.count.setText(String.format(" %02d", node
							.getChildren().size()));

					this.setGroupInfoCheck(holder.check, node, mGData);
				} else if (treeInfoSet.getInfo() instanceof MyChildData) {
					MyChildData mCData = (MyChildData) treeInfoSet.getInfo();
					// Name and duty are joined by a space, so a null duty leaves the name followed
					// by one trailing space.
					holder.name.setText(mCData.getEmployeeInfo().getEname()
							+ " "
							+ (mCData.getEmployeeInfo().getDuty() == null ? ""
									: mCData.getEmployeeInfo().getDuty()));
					holder.count.setVisibility(View.GONE);

					this.setEmployeeInfo(holder.check, node, mCData);
				} else {
					Log.w(OrganizationMyGTreeActivity.this.TAG,
							"getTreeNodeView() ---xxx---xxx---xxx---xxx---xxx---");
				}
			}
			return convertView;
		}

		private void setGroupInfoCheck(Common3StateCheckBox check,
				final TreeViewNode<TreeInfoSet> node, final MyGroupData mGData) {
			// Detaching the old listener first means any change notification from setChecked
			// cannot reach a listener bound to the node this recycled row showed before.
			check.setOn3StateCheckedChangeListener(null);
			check.setEnabled(true);
			check.setChecked(mGData.getCheckState());
			// The group checkbox is hidden by default and shown only for a nonzero select type in
			// multi mode, so single mode has no group-wide selection.
			check.setVisibility(View.GONE);

			if (mNSelect_type != 0
					&& mNSelect_mode == OrganizationMainActivity.SELECT_MODE_MULTI) {
				check.setVisibility(View.VISIBLE);
				check.setOn3StateCheckedChangeListener(new OnCommon3StateCheckedChangeListener() {

					@Override
					public void onCheckedChanged(View chkView,
							CheckState checkState) {
						mGData.setCheckState(checkState);

						// Applies the group's new state to every member except HALFCHECKED ones,
						// which are selected by another route and left untouched. The cast relies
						// on every child of a group being a MyChildData node, as expandTreeView
						// builds them.
						for (int i = 0; node.getChildren().size() > i; i++) {
							TreeViewNode<TreeInfoSet> mTreeNode = node
									.getChildren().get(i);
							TreeInfoSet mTreeData = mTreeNode.getContent();
							MyChildData mChildData = (MyChildData) mTreeData
									.getInfo();
							if (mChildData.getCheckState() != CheckState.HALFCHECKED) {
								OrganizationMainActivity.checkSelectData(
										TAdapter.this.mContext,
										mChildData.getEmployeeInfo(),
										mNSelect_type,
										mNSelect_mode,
										checkState == CheckState.CHECKED ? true
												: false);

								mChildData.setCheckState(checkState);
							}
						}
						// Recomputes every member from the selection map, so the displayed states
						// follow what checkSelectData stored, not just the tapped value.
						onRefreshData();
					}
				});
			}
		}

		private void setEmployeeInfo(Common3StateCheckBox check,
				final TreeViewNode<TreeInfoSet> node, final MyChildData mychilddata) {
			check.setEnabled(true);
			check.setOn3StateCheckedChangeListener(null);
			check.setChecked(mychilddata.getCheckState());

			// A half-checked member is selected through a type 1 or 2 key or a checked parent
			// part, so its box is disabled here.
			if (mychilddata.getCheckState() == CheckState.HALFCHECKED) {
				check.setEnabled(false);
			}

			if (mNSelect_type == 0) {
				check.setVisibility(View.GONE);
			} else {
				check.setVisibility(View.VISIBLE);
				
				// Single mode: a check records the person and at once triggers confirm through the
				// tab listener; an uncheck only records the change.
				if (mNSelect_mode == OrganizationMainActivity.SELECT_MODE_SINGLE) {
					check.setOn3StateCheckedChangeListener(new OnCommon3StateCheckedChangeListener() {

						@Override
						public void onCheckedChanged(View chkView,
								CheckState checkState) {
							OrganizationMainActivity.checkSelectData(
									TAdapter.this.mContext,
									mychilddata.getEmployeeInfo(),
									mNSelect_type,
									mNSelect_mode,
									checkState == CheckState.CHECKED ? true
											: false);
							onRefreshData();
							
							if (checkState == CheckState.CHECKED) {
								if(onTabCallActivityGroupListener != null) {
									onTabCallActivityGroupListener.callProcessLogic(OrganizationMainActivity.CALL_PROCESS_CONFIRM, null);
								}
							}
						}
					});
				} else if (mNSelect_mode == OrganizationMainActivity.SELECT_MODE_MULTI) {
					check.setOn3StateCheckedChangeListener(new OnCommon3StateCheckedChangeListener() {

						@Override
						public void onCheckedChanged(View chkView,
								CheckState checkState) {
							mychilddata.setCheckState(checkState);

							// Only CHECKED and NONE change the selection. A HALFCHECKED callback
							// just stores the state until onRefreshData recomputes it from the
							// map.
							if (CheckState.CHECKED == checkState)
								OrganizationMainActivity.checkSelectData(
										TAdapter.this.mContext,
										mychilddata.getEmployeeInfo(),
										mNSelect_type, mNSelect_mode, true);
							else if (CheckState.NONE == checkState)
								OrganizationMainActivity.checkSelectData(
										TAdapter.this.mContext,
										mychilddata.getEmployeeInfo(),
										mNSelect_type, mNSelect_mode, false);

							onRefreshData();
						}
					});
				}

			}
		}
		
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();

				LayoutInflater inf = LayoutInflater.from(mContext);

				convertView = inf.inflate(R.layout.view_list_row_treeview_node, parent, false);
				holder.dottedBlock = (LinearLayout) convertView.findViewById(R.id.dotted_block);
				holder.icExpandCollapse = (ImageView) convertView.findViewById(R.id.ic_expand_collapse);
				holder.contentWrapper = (FrameLayout) convertView.findViewById(R.id.wrapper_content);

				convertView.setTag(holder);
			}

			TreeViewNode<TreeInfoSet> node = (TreeViewNode<TreeInfoSet>) this.getItem(position);

			// The returned level is passed with the icon width and line colour to setTreeView to
			// lay out this row's indentation.
			int nLevel = setTreeViewNodeReturnHeight(holder, node);
			
			Resources res = mContext.getResources();

			setTreeView(holder, node, nLevel, res.getDimensionPixelSize(R.dimen.ic_expand_collapse_width), res.getColor(R.color.linecol2));

			// Measures the row with unconstrained specs to get its natural width. mMaxWidth only
			// grows, so the tree view is sized to the widest row drawn so far.
			convertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			if (mMaxWidth < convertView.getMeasuredWidth()) {
				mMaxWidth = convertView.getMeasuredWidth();
			}

			mTreeView.setTreeViewWidth(mMaxWidth);
			
			// Even positions get the first translucent tint and odd positions the second, giving
			// alternating stripes.
			if(position % 2 == 0) {
				convertView.setBackgroundColor(Color.parseColor("#77F5F5F5"));
			} else {
				convertView.setBackgroundColor(Color.parseColor("#77FFFFFF"));
			}

			return convertView;
		}

		@Override
		protected void setupExpandCollapseView(ViewHolder holder, final TreeViewNode<TreeInfoSet> node) {
			holder.icExpandCollapse.setVisibility(View.VISIBLE);
			// Icon rules: the root gets the company icon, a group with no members the open folder,
			// and a member the user icon. A group with members shows the close icon when expanded
			// and the open icon when collapsed.
			if (node.getParent() == null) {
				holder.icExpandCollapse.setImageResource(R.drawable.orga_icon_company_selector);
			} else {
				TreeInfoSet treeInfoSet = node.getContent();

				if (node.isLeaf()) {
					if (treeInfoSet.getInfo() instanceof MyGroupData) {
						holder.icExpandCollapse.setImageResource(R.drawable.orga_icon_folder_open_selector);
					} else if (treeInfoSet.getInfo() instanceof MyChildData) {
						holder.icExpandCollapse.setImageResource(R.drawable.orga_icon_user_selector);
					}
				} else {
					holder.icExpandCollapse.setImageResource(node.isExpand() ? R.drawable.orga_icon_folder_close_selector : R.drawable.orga_icon_folder_open_selector);
				}
			}

			// The node is kept in the view tag because rows are recycled; each click reads the
			// node currently bound to the row, not the one captured at creation.
			holder.icExpandCollapse.setTag(node);
			holder.icExpandCollapse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Object tag = v.getTag();
					if(tag == null) {
						return;
					}
					// Both the icon and the content area toggle expansion and then call
					// onNodeClick, which acts only on member nodes.
					expandOrCollapseNode((TreeViewNode<TreeInfoSet>) tag);
					
					OrganizationMyGTreeActivity.this.onNodeClick((TreeViewNode<TreeInfoSet>) tag);
				}
			});
			
			holder.contentWrapper.setTag(node);
			holder.contentWrapper.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Object tag = v.getTag();

					if(tag == null) {
						return;
					}
					expandOrCollapseNode((TreeViewNode<TreeInfoSet>) tag);
					
					OrganizationMyGTreeActivity.this.onNodeClick((TreeViewNode<TreeInfoSet>) tag);
				}
			});
		}
	}

	/** Mygroup member Child */
	public class MyChildData {
		/**
		 * Wraps one group member for the tree; the state starts as NONE and is later set by
		 * setEmployeeCheckState.
		 */
		private EmployeeInfo mEmployeeInfo = null;
		private Common3StateCheckBox.CheckState mCheckstate;

		public MyChildData(EmployeeInfo employeeinfo) {
			mEmployeeInfo = employeeinfo;
			mCheckstate = CheckState.NONE;
		}

		public EmployeeInfo getEmployeeInfo() {
			return mEmployeeInfo;
		}

		public void setCheckState(CheckState checkstate) {
			mCheckstate = checkstate;
		}

		public CheckState getCheckState() {
			return mCheckstate;
		}
	}

	/** Mygroup Category */
	public class MyGroupData {
		private MygroupInfo mMygroupinfo = null;
		private Common3StateCheckBox.CheckState mCheckstate;
		/**
		 * Counts members whose state is not NONE, so half-checked members count as well; it is
		 * written by expandTreeView and onRefreshData.
		 */
		private int mNChildCheckCount;

		public MyGroupData(MygroupInfo mygroupinfo) {
			mMygroupinfo = mygroupinfo;
			mCheckstate = CheckState.NONE;
		}

		public MygroupInfo getMygroupInfo() {
			return mMygroupinfo;
		}

		public void setCheckState(CheckState checkstate) {
			mCheckstate = checkstate;
		}

		public CheckState getCheckState() {
			return mCheckstate;
		}

		public void setChildCheckCount(int ncount) {
			mNChildCheckCount = ncount;
		}

		public int getChildCheckCount() {
			return mNChildCheckCount;
		}
	}

	/**
	 * The builder holds a single root labelled with the group-list title; groups and members are
	 * attached to it later in expandTreeView.
	 */
	private TreeViewBuilder<TreeInfoSet> createBuilder() {
		List<TreeViewNode<TreeInfoSet>> rootNodes = new ArrayList<TreeViewNode<TreeInfoSet>>();
		TreeViewNode<TreeInfoSet> mRootNode = new TreeViewNode<TreeInfoSet>(
				null, new TreeInfoSet(this.getString(R.string.btn_mygroup)));
		rootNodes.add(mRootNode);

		return new TreeViewBuilder<TreeInfoSet>(rootNodes.get(0), true);
	}

	private void expandTreeView() {
		// The previous adapter is detached from the view and its builder before being replaced, so
		// a rebuild starts from a fresh tree.
		if (mTAdapter != null) {
			mTreeView.setAdapter(null);
			mTAdapter.setTreeViewBuilder(null);

			mTAdapter = null;
		}

		Log.w(TAG, "expandTreeView()");

		mTAdapter = new TAdapter(this, this.createBuilder());

		mTreeView.setAdapter(mTAdapter);

		// Position 0 is the root; it is expanded so the groups are visible.
		TreeViewNode<TreeInfoSet> mRootNode = (TreeViewNode<TreeInfoSet>) mTAdapter.getItem(0);
		mRootNode.setExpand(true);

		UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(this);

		List<MygroupInfo> list = dbHelper.getMyGroup().getMyGroups(
				dbHelper.getDatabase());
		for (int j = 0; list.size() > j; j++) {
			MyGroupData mGdata = new MyGroupData(list.get(j));
			TreeViewNode<TreeInfoSet> mGroupNode = new TreeViewNode<TreeInfoSet>(
					mRootNode, new TreeInfoSet(mGdata));
			// Groups and members are created expanded, so the whole tree shows at once.
			mGroupNode.setExpand(true);
			mRootNode.addChildNode(mGroupNode);

			// get Group member
			
			String groupid = mGdata.getMygroupInfo().getGid();
			// A group without an id is still listed but gets no members. The continue skips the
			// state computation below, so it stays NONE until onRefreshData, where 0 of 0 members
			// makes it CHECKED.
			if (groupid == null || groupid.length() == 0) {
				continue;
			}
			
			Cursor cur = null;
			int nChildTotalCount = 0;
			int nChildCheckCount = 0;
			try {
				// Members of the group are read ordered by ename ascending.
				cur = dbHelper.getDatabase().query("mymember", null,
						"gid=?", new String[] { groupid }, null, null, "ename ASC");
				if (cur.moveToFirst()) {
					// The total is the row count, which includes rows for which getMember returns
					// null and no node is added. With 3 rows, one unresolved and two checked, 2 !=
					// 3 gives HALFCHECKED.
					nChildTotalCount = cur.getCount();
					do {
						EmployeeInfo employeeinfo = OrganizationUtils
								.getMember(
										this,
										cur.getString(cur
												.getColumnIndex("cid")),
										cur.getString(cur
												.getColumnIndex("pid")),
										cur.getString(cur
												.getColumnIndex("eid")));
						if (employeeinfo != null) {
							MyChildData mCdata = new MyChildData(
									employeeinfo);

							// mTAdapter is already assigned here, so setEmployeeCheckState returns
							// early only in view-only mode.
							setEmployeeCheckState(mCdata);

							TreeViewNode<TreeInfoSet> mChildNode = new TreeViewNode<TreeInfoSet>(
									mGroupNode, new TreeInfoSet(mCdata));
							mChildNode.setExpand(true);

							mGroupNode.addChildNode(mChildNode);
							if (mCdata.getCheckState() != CheckState.NONE) {
								nChildCheckCount++;
							}
						}
					} while (cur.moveToNext());
				}
			} catch (Exception e) {
				// A failure in the query or a member lookup is printed, and the group keeps the
				// members added before it.
				e.printStackTrace();
			} finally {
				if (cur != null) {
					cur.close();
				}
			}

			mGdata.setChildCheckCount(nChildCheckCount);
			// All counted members give CHECKED, some give HALFCHECKED, and none gives NONE. For
			// example, 4 rows with 2 non-NONE members give HALFCHECKED, and a group with zero rows
			// gives CHECKED because 0 == 0.
			if (nChildCheckCount == nChildTotalCount) {
				mGdata.setCheckState(CheckState.CHECKED);
			} else if (nChildCheckCount > 0) {
				mGdata.setCheckState(CheckState.HALFCHECKED);
			} else {
				mGdata.setCheckState(CheckState.NONE);
			}
		}

		mTAdapter.notifyDataSetChanged();
	}

	/**
	 * Precedence: a type 1 or 2 key or a checked parent part gives HALFCHECKED before key 0 is
	 * tested, so a person present under both key 0 and key 1 shows as half checked.
	 */
	private void setEmployeeCheckState(MyChildData mCdata) {
		if (mTAdapter == null || mNSelect_type == 0)
			return;

		// selected as type 1 or 2, or through a checked parent part: half checked
		boolean bContain_half = OrganizationMainActivity.HM_SELECT_PERSONS
				.containsKey(OrganizationMainActivity
						.getSelectPersonMapKey(mCdata.getEmployeeInfo(), 1));
		if (!bContain_half) {
			bContain_half = OrganizationMainActivity.HM_SELECT_PERSONS
					.containsKey(OrganizationMainActivity
							.getSelectPersonMapKey(mCdata.getEmployeeInfo(), 2));
			if (!bContain_half) {
				bContain_half = OrganizationMainActivity
						.hasCheckParentPartInfo(this,
								mCdata.getEmployeeInfo());
			}
		}
		if (bContain_half) {
			mCdata.setCheckState(CheckState.HALFCHECKED);
			return;
		}

		boolean bContain_main = OrganizationMainActivity.HM_SELECT_PERSONS
				.containsKey(OrganizationMainActivity.getSelectPersonMapKey(
						mCdata.getEmployeeInfo(), 0));

		if (bContain_main) {
			mCdata.setCheckState(CheckState.CHECKED);
		} else {
			mCdata.setCheckState(CheckState.NONE);
		}
	}

	/**
	 * Uses the same group rule as expandTreeView, but counts member nodes rather than database
	 * rows. A group whose rows were partly unresolved can therefore move from HALFCHECKED to
	 * CHECKED here.
	 */
	private void onRefreshData() {
		if (mTAdapter == null || mNSelect_type == 0)
			return;

		Log.w(TAG, "onRefreshData()");

		TreeViewNode<TreeInfoSet> mRootNode = (TreeViewNode<TreeInfoSet>) mTAdapter.getItem(0);

		List<TreeViewNode<TreeInfoSet>> list = mRootNode.getChildren();
		for (int i = 0; list.size() > i; i++) {
			TreeViewNode<TreeInfoSet> mightGNode = list.get(i);
			// The cast relies on every child of the root being a group node.
			MyGroupData mGData = (MyGroupData) mightGNode.getContent()
					.getInfo();

			List<TreeViewNode<TreeInfoSet>> childs = mightGNode.getChildren();
			int nCount = childs.size();
			int nHalfCount = 0;
			for (int j = 0; nCount > j; j++) {
				TreeViewNode<TreeInfoSet> mightNode = childs.get(j);
				TreeInfoSet infoset = mightNode.getContent();
				MyChildData mCdata = (MyChildData) infoset.getInfo();

				setEmployeeCheckState(mCdata);

				if (mCdata.getCheckState() != CheckState.NONE) {
					nHalfCount++;
				}
			}

			mGData.setChildCheckCount(nHalfCount);
			if (nHalfCount == nCount) {
				mGData.setCheckState(CheckState.CHECKED);
			} else if (nHalfCount > 0) {
				mGData.setCheckState(CheckState.HALFCHECKED);
			} else {
				mGData.setCheckState(CheckState.NONE);
			}
		}

		mTAdapter.notifyDataSetChanged();
	}

	@Override
	public void onNodeClick(TreeViewNode<?> treeViewNode) {
		TreeInfoSet infoSet = (TreeInfoSet) treeViewNode.getContent();
		// Only member nodes react; root and group clicks do nothing beyond expanding or
		// collapsing.
		if (infoSet.getInfo() instanceof MyChildData) {
			MyChildData myChildData = (MyChildData) infoSet.getInfo();
			
			Intent i = new Intent("com.ixriren.android.bizsuite.ORGANIZATION_INFO");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			
			// The info screen gets the employee plus the current selection list and the same
			// select type, mode and origin, so it can continue the selection.
			i.putExtra("data", myChildData.getEmployeeInfo());
			i.putExtra("select_type", mNSelect_type);
			i.putExtra("select_mode", mNSelect_mode);
			i.putExtra("from_org", mFromOrg);
			i.putParcelableArrayListExtra("select_recipient_info", OrganizationMainActivity.getCheckNotePerson());
			
			if(mFromOrg) {
				startActivity(i);
			} else {
				startActivityForResult(i, OrganizationMainActivity.ACTIVITY_RESULT_SUBGROUP_CODE);
			}
		}
	}

	@Override
	public void onNodeExpandedOrCollapsed(TreeViewNode<?> treeViewNode,
			boolean isExpanded) {
	}

	@Override
	public void onNodeLongClick(TreeViewNode<?> treeViewNode) {
	}
}
