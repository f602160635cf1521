/*
 * Shows one company's organization chart as an expandable tree of department rows and employee
 * rows, built from local database cursors, with optional three-state checkboxes for choosing
 * departments or people. onCreate picks a starting department, from the intent's target department
 * or the signed-in user's own department. dataLoading then fills mRootNode, either by climbing
 * from that department to the top through loadParent or by a flat keyword search. initView throws
 * away every row view and redraws the whole tree from mRootNode through makeTreeView, which binds
 * each row with settingPartInfoRow or settingEmployeeInfoRow. A click on a department row goes to
 * loadAndExpandChild, which loads or toggles that node and redraws. A checkbox change goes to
 * checkTreeNode, which records it in OrganizationMainActivity's shared selection map and then
 * either confirms (single mode) or recomputes the related checkboxes in refreshCheckBox.
 */
package com.ixriren.android.bizsuite.organize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonTabActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.note.data.NotePerson;
import com.ixriren.android.bizsuite.organize.adapter.OnOrganizeCheckListener;
import com.ixriren.android.bizsuite.organize.data.CompInfo;
import com.ixriren.android.bizsuite.organize.data.EmployeeInfo;
import com.ixriren.android.bizsuite.organize.data.PartInfo;
import com.ixriren.android.bizsuite.organize.data.PartSet;
import com.ixriren.android.bizsuite.organize.data.TreeNode;
import com.ixriren.android.bizsuite.view.Common3StateCheckBox;
import com.ixriren.android.bizsuite.view.Common3StateCheckBox.CheckState;
import com.ixriren.android.bizsuite.view.Common3StateCheckBox.OnCheckedChangeListener;
import com.ixriren.android.bizsuite.view.OnCommon3StateCheckedChangeListener;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrganizationTreeActivity extends CommonTabActivity implements OnOrganizeCheckListener {
	
	private static final String TAG = OrganizationTreeActivity.class.getSimpleName();
	
	// Widget 
	private LayoutInflater mLayoutInflater = null;
	/**
	 * Container for every row of the tree; initView clears and refills it, and refreshCheckBox
	 * finds checkboxes inside it by tag.
	 */
	private LinearLayout mTreeLayout = null;
	
	/**
	 * Root of the tree model that makeTreeView draws. loadParent replaces it when it reaches a
	 * department with no parent, and a keyword search replaces it with a flat root whose node info
	 * is null.
	 */
	private TreeNode mRootNode = null; 
	/**
	 * Company the current tree belongs to. onResume, callTabSelect and onTapRefreshListener
	 * compare it with the session's selected company to decide whether to reload, and initView
	 * drops a department from any other company.
	 */
	private String mExtraCId;	
	
	/**
	 * Values 1, 2 and 4 show department checkboxes. Any value other than 0 and 4 shows employee
	 * checkboxes. With 0 or 4, tapping an employee row only opens the profile.
	 */
	private int mSelectType = 0;
	/**
	 * In single mode the first selection is confirmed at once through the tab group listener,
	 * instead of refreshing the tree's checkboxes.
	 */
	private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
	
	/**
	 * Decides whether showProfile starts the profile screen plainly or for a result that
	 * onActivityResult turns into a confirm.
	 */
	private boolean mFromOrg = false;           
	/**
	 * Starting department. onResume and onTapRefreshListener reuse it only while its company
	 * equals mExtraCId.
	 */
	private PartInfo mInitPartInfo = null; 
	/**
	 * Department whose row is highlighted and scrolled to; settingPartInfoRow matches rows against
	 * it by path.
	 */
	private PartInfo mLastSelectParentNode = null; 
	/**
	 * Row view of the highlighted department, set again during each rebuild and read by the
	 * delayed scroll.
	 */
	private View mLastSelectView = null; 
	/**
	 * Department last loaded without a keyword; it is null after a keyword search, and
	 * "keyword_delete" reloads from it.
	 */
	private PartInfo currentPartInfo; 
	
	/**
	 * Posts the delayed auto-scroll in initView onto the thread that created the activity.
	 */
	private Handler mHnadler = new Handler(); // 딜레이
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // Without session data the method returns before the layout is set, so mTreeLayout stays
	    // null and no tree is built.
	    if(sessionData == null) { 
	        Log.e(TAG, "this.sessionData null~!!");
	        return;
	    }
	    mLayoutInflater = (LayoutInflater) this
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    setContentView(R.layout.activity_organize_tree);
	    mTreeLayout = (LinearLayout) findViewById(R.id.tree_layout);
	    
	    Intent intent = getIntent();
	    if (intent != null) {
	        // select_type and select_mode set which checkboxes appear and how a pick is confirmed;
	        // from_org changes how the profile screen is opened.
	        mSelectType = intent.getIntExtra("select_type", 0);
	        mSelectMode = intent.getIntExtra("select_mode", OrganizationMainActivity.SELECT_MODE_MULTI);
	        mFromOrg = intent.getBooleanExtra("from_org", false);
	    }
	    
	    // The session's selected company is the default. A target department below the top level
	    // overrides it and is written back to the session.
	    mExtraCId = sessionData.getOrgSelectCompanyId();
	    String mUserId = sessionData.getUserId();
	    
	    // An explicit target only sets the start when it is a department that has a parent. A
	    // top-level department, or any other Parcelable, falls back to dataLoading(null), which
	    // uses the session's department or the company root.
	    if(intent!=null && intent.hasExtra("target_data")) {
	        final Parcelable extraParcelable = intent.getParcelableExtra("target_data");
	        if(extraParcelable instanceof PartInfo) {
	            final PartInfo targetParentPartinfo = (PartInfo) extraParcelable;
	            // 최상위가 아니면...
	            if(StringUtils.isNotNullString(targetParentPartinfo.getParent())) {
	                this.mInitPartInfo = targetParentPartinfo;
	                mExtraCId = mInitPartInfo.getCid();
	                sessionData.setOrgSelectCompanyId(mExtraCId);
	                dataLoading(mInitPartInfo);
	            } else {                
	                dataLoading(null);
	            }
	        } else {
	            dataLoading(null);
	        }
	    } else {
	        // With no target, the start is the signed-in user's department, taken from the path.
	        // The path is expected to be '|'-separated and to end with '|'. Example: "|10|20|" cut
	        // at its last '|' gives "|10|20", and the text after the new last '|' gives department
	        // id "20".
	        String mDeptId = null; 
	        if (mUserId != null) {
	            EmployeeInfo employeeInfo = OrganizationUtils.getMember(this, mUserId);
	            if (employeeInfo != null) {
	                String employeePath = employeeInfo.getPath(); // 위치 찾을 때.
	                employeePath = employeePath.substring(0,
	                        employeePath.lastIndexOf("|"));
	                mDeptId = employeePath.substring(
	                        employeePath.lastIndexOf("|") + 1,
	                        employeePath.length());
	            }
	        }
	        
	        // If no department is found this way, dataLoading(null) falls back as above;
	        // mInitPartInfo stays null, so no row is highlighted.
	        mInitPartInfo = OrganizationUtils.getDepartmentInfo(this, mDeptId);
	        if (mInitPartInfo != null) {
	            dataLoading(mInitPartInfo);
	        } else {
	            dataLoading(null);
	        }
	    }
	    // Runs after dataLoading so that mRootNode is already built; initView ignores the start
	    // department if its company is not mExtraCId.
	    initView(mInitPartInfo, true);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
	    super.onResume();
	    if (sessionData == null) {
	        return;
	    }
	    // Reloads only when another screen changed the session's selected company. The start
	    // department stays highlighted only if it belongs to the new company.
	    String currentSelectCompanyId = sessionData.getOrgSelectCompanyId();
	    if (currentSelectCompanyId != null && !currentSelectCompanyId.equals(mExtraCId)) {
	        mExtraCId = currentSelectCompanyId;
	        dataLoading(null);
	        String basePartInfoCId = mInitPartInfo != null ? mInitPartInfo
	                .getCid() : null;
	        
	        if (mExtraCId != null && basePartInfoCId != null
	                && mExtraCId.equals(basePartInfoCId)) {
	            initView(mInitPartInfo, true);
	        } else {
	            initView(null, true);
	        }
	    }
	}
	
	/**
	 * View 초기화.
	 * @param partInfo
	 * @param isChkRoot
	 *            : true이면 선택된 행으로 자동 스크롤.
	 */
	private void initView(PartInfo partInfo, boolean isChkRoot) {
	    // Tree View
	    mTreeLayout.setVisibility(View.VISIBLE);
	    
	    // Every call redraws the tree from scratch, so any state a row should show must live in
	    // mRootNode, the selection map or the fields above, not in the old views.
	    mTreeLayout.removeAllViews();
	    
	    mTreeLayout.setBackgroundResource(R.drawable.bg_tree_pattern);
	    
	    // Cleared so the scroll below can only target a row bound during this rebuild.
	    mLastSelectView = null;
	    // A department from another company cannot be in this tree. It becomes null, so nothing is
	    // highlighted and the delayed scroll does nothing, since mLastSelectView stays null.
	    if (partInfo != null) {
	        // 이전 Parent NOde의 Company ID와 현재 선택된 partinfo의 Company ID가 다르다면,
	        if (mExtraCId == null
	                || !mExtraCId.equals(partInfo.getCid())) {
	            partInfo = null; // 다른 서버컴파니로 넘어가겟징. 밑에 있는 메소드는 이제 partinfo가 null 인 경우,
	            // root에서 부터 선택?된 partinfo를 찾아가겟지.
	        }
	    }
	    
	    if (mLastSelectParentNode != partInfo) {
	        mLastSelectParentNode = partInfo; // view가 날라가서 다시그릴 녀석 세팅.
	    }
	    
	    // Rows are created and settingPartInfoRow sets mLastSelectView before the delayed scroll
	    // reads it.
	    makeTreeView(mTreeLayout, mRootNode);
	    // The 500 ms delay lets the rebuilt rows get laid out, so screen positions and heights are
	    // valid. The scroll offset is the row's screen top, less the scroll view's screen top, plus
	    // half the row's height, minus half the scroll view's height. A row 900 px below the scroll
	    // view's top with height 40, in a view 600 high, scrolls by 900 + 20 - 300 = 620 px.
	    if (isChkRoot) {
	        // 자동 스크롤 이동 넣을 경우.
	        mHnadler.postDelayed(new Runnable() {
	            
	            @Override
	            public void run() {
	                ScrollView treeScrollView = (ScrollView) findViewById(R.id.scroll_tree_view);
	                // The scroll is skipped when no row matched the highlighted department.
	                if (treeScrollView != null && mLastSelectView != null) {
	                    int[] point = new int[2];
	                    treeScrollView.getLocationOnScreen(point);
	                    int height = treeScrollView.getHeight();
	                    int scrollTop = point[1];
	                    
	                    point = new int[2];
	                    mLastSelectView.getLocationOnScreen(point);
	                    
	                    treeScrollView.smoothScrollBy(
	                            0,
	                            point[1] - scrollTop
	                                    + (int) (mLastSelectView.getHeight() * 0.5f)
	                                    - (int) (height * 0.5f));
	                }
	            }
	        }, 500);
	    }
	}
	
	/**
	 * 체크박스 상태 갱신.
	 * @param obj
	 */
	private void refreshCheckBox(Object obj, boolean isCheck) {
	    // Sets the changed item's checkbox without firing its listener. For a department, it also
	    // disables every shown descendant checkbox when checked and enables them when unchecked.
	    // It then walks up the item's ancestor paths and recomputes each ancestor's three-state
	    // value from the selection list.
	    Common3StateCheckBox checkBox = null;
	    String path = null;
	    String cid = null;
	    boolean partIn = false;
	    
	    if (obj instanceof EmployeeInfo) {
	        EmployeeInfo emp = (EmployeeInfo) obj;
	        path = emp.getPath();
	        cid = emp.getCid();
	        // An employee checkbox is tagged with its path plus "#" plus its id, as set in
	        // settingEmployeeInfoRow; a department checkbox is tagged with its path alone.
	        checkBox = (Common3StateCheckBox) mTreeLayout.findViewWithTag(path + "#"
	                + emp.getEid());
	        
	    } else if (obj instanceof PartInfo) {
	        partIn = true;
	        PartInfo part = (PartInfo) obj;
	        path = part.getPath();
	        cid = part.getCid();
	        checkBox = (Common3StateCheckBox) mTreeLayout.findViewWithTag(path);
	        
	        // Descendants that are not currently drawn have no view and are skipped. Each listener
	        // is removed and put back around the change, the same pattern used for every checkbox
	        // this method touches.
	        List<EmployeeInfo> empList = OrganizationUtils
	                .getSearchEmployeeListFromPath(this, path);
	        for (EmployeeInfo empInfo : empList) {
	            Common3StateCheckBox empCb = (Common3StateCheckBox) mTreeLayout
	                    .findViewWithTag(empInfo.getPath() + "#" + empInfo.getEid());
	            if (empCb == null)
	                continue;
	            OnCommon3StateCheckedChangeListener temp = empCb.getOn3StateCheckedChangeListener();
	            
	            empCb.setOn3StateCheckedChangeListener(null);
	            if (isCheck) {
	                empCb.setEnabled(false);
	            } else {
	                empCb.setEnabled(true);
	            }
	            empCb.setOn3StateCheckedChangeListener(temp);
	        }
	        List<PartInfo> partList = OrganizationUtils
	                .getSearchPartInfoListFromPath(this, path);
	        for (PartInfo tempPartInfo : partList) {
	            // The department's own checkbox is skipped here; it is set below.
	            if (tempPartInfo.getPath().equals(part.getPath())) {
	                continue;
	            }
	            
	            Common3StateCheckBox partCb = (Common3StateCheckBox) mTreeLayout
	                    .findViewWithTag(tempPartInfo.getPath());
	            if (partCb == null)
	                continue;
	            OnCommon3StateCheckedChangeListener temp = partCb.getOn3StateCheckedChangeListener();
	            
	            partCb.setOn3StateCheckedChangeListener(null);
	            if (isCheck) {
	                partCb.setEnabled(false);
	            } else {
	                partCb.setEnabled(true);
	            }
	            partCb.setOn3StateCheckedChangeListener(temp);
	        }
	    }
	    // Any object that is neither an employee nor a department leaves path null, and nothing
	    // more is done.
	    if (path == null || cid == null) {
	        return;
	    }
	    
	    // Detaching the listener keeps setChecked from calling checkTreeNode again for the same
	    // item.
	    OnCommon3StateCheckedChangeListener temp = checkBox.getOn3StateCheckedChangeListener();
	    checkBox.setOn3StateCheckedChangeListener(null);
	    checkBox.setChecked(isCheck);
	    checkBox.setOn3StateCheckedChangeListener(temp);
	    
	    CompInfo compInfo = OrganizationUtils
	            .getCompInfo(this, cid);
	    
	    // When the whole company is in the selection map, every ancestor checkbox is disabled and
	    // not recounted.
	    boolean isExternal = OrganizationMainActivity.HM_SELECT_PERSONS
	            .containsKey(OrganizationMainActivity.getSelectPersonMapKey(compInfo));
	    
	    // The path turns into ancestor prefixes. Example: department "|10|20|30|" becomes
	    // "10|20|30|" and splits to [10, 20, 30], since split drops the trailing empty part. The
	    // last item is the department itself, so it is removed, and the loop visits "|10|" and
	    // "|10|20|". An employee path "|10|20|" keeps both items.
	    path = path.replaceFirst("\\|", "");
	    String[] arr = path.split("\\|");
	    ArrayList<String> al = new ArrayList<String>();
	    al.addAll(Arrays.asList(arr));
	    
	    if (partIn) {
	        al.remove(al.size() - 1);
	    }
	    
	    StringBuilder sb = new StringBuilder();
	    sb.append("|");
	    for (String strPath : al) {
	        sb.append(strPath);
	        sb.append("|");
	        String part_path = sb.toString();
	        
	        Common3StateCheckBox partCb = (Common3StateCheckBox) mTreeLayout.findViewWithTag(part_path);
	        
	        if (partCb == null)
	            continue;
	        
	        if (isExternal) {
	            partCb.setEnabled(false);
	        } else {
	            partCb.setEnabled(true);
	            
	            // 하위 구조들 중에 check 된 구조&개인이 몇개인지 세기.
	            int checkCount = 0;
	            // Counts selected items under this prefix: a selected department adds its member
	            // count, and a selected employee adds one. A department whose path equals the
	            // prefix is not counted.
	            List list = OrganizationMainActivity.getCheckOrgDataList(this);
	            for (Object tempObj : list) {
	                if (tempObj instanceof PartInfo) {
	                    PartInfo partInfo = (PartInfo) tempObj;
	                    if ((part_path.length() < partInfo.getPath().length())
	                            && partInfo.getPath().startsWith(part_path)) {
	                        checkCount += partInfo.getMember();
	                    }
	                } else if (tempObj instanceof EmployeeInfo) {
	                    EmployeeInfo empInfo = (EmployeeInfo) tempObj;
	                    if (empInfo.getPath().startsWith(part_path)) {
	                        checkCount++;
	                    }
	                }
	            }
	            // 현재 하위 구조&개인이 몇개인지 세기.
	            int tempCount = OrganizationUtils
	                    .getSearchEmployeeCountFromPath(this, cid, part_path);
	            
	            OnCommon3StateCheckedChangeListener tempListener = partCb.getOn3StateCheckedChangeListener();
	            partCb.setOn3StateCheckedChangeListener(null);
	            // Example with 10 employees under the prefix: 3 selected gives HALFCHECKED, 10
	            // gives CHECKED, and 0 gives NONE. A count above the total also gives HALFCHECKED,
	            // because the difference is nonzero.
	            if (checkCount > 0 && (tempCount - checkCount) != 0) {
	                partCb.setChecked(CheckState.HALFCHECKED);
	            } else if (tempCount == checkCount && tempCount > 0) {
	                partCb.setChecked(CheckState.CHECKED);
	            } else {
	                partCb.setChecked(CheckState.NONE);
	            }
	            partCb.setOn3StateCheckedChangeListener(tempListener);
	        }
	    }
	}
	
	/**
	 * Tree View Make.
	 * @param parentView
	 * @param node
	 */
	private void makeTreeView(ViewGroup parentView, TreeNode node) {
	    // Starts the recursion with no ancestor selected, so rows are enabled unless the selection
	    // map says otherwise.
	    makeTreeView(parentView, node, false);
	}
	
	private void makeTreeView(ViewGroup parentView, TreeNode node,
	        boolean isChildCheck) {
	    if (node == null) {
	        return;
	    }
	    
	    // 이전 부모 계층도의 정보
	    TreeNode parentNode = (TreeNode) parentView.getTag();
	    boolean isLast = false;
	    if (parentNode != null) {
	        List<Object> list = parentNode.getChildList();
	        // Being the last child of its parent selects the branch-end glyph for the row and the
	        // wider indent for its children.
	        if (node.equals(list.get(list.size() - 1))) {
	            isLast = true;
	        }
	    }
	    
	    // A keyword-search root has no department, so no row is drawn for it, only its children.
	    PartInfo target = node.getNodeInfo();
	    if (target != null) {
	        ViewGroup rowView = (ViewGroup) mLayoutInflater.inflate(
	                R.layout.view_tree_row_organize_group, null);
	        // The row is tagged with the parent node, so its click handler can find this node
	        // inside the parent's child list; the root row's tag is null, so clicking it does
	        // nothing.
	        rowView.setTag(parentNode);
	        
	        if (parentNode == null) {
	            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The root row gets a 13.3 dp left
	            // margin and shows the root marker in place of the folder icons.
	            LayoutParams params = new LayoutParams(-1, -2);
	            
	            float dp = 13.3f;
	            
	            params.setMargins(
	                    (int) TypedValue.applyDimension(
	                            TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
	                                    .getDisplayMetrics()), (int) TypedValue
	                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
	                                    getResources().getDisplayMetrics()),
	                    (int) TypedValue.applyDimension(
	                            TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
	                                    .getDisplayMetrics()), (int) TypedValue
	                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
	                                    getResources().getDisplayMetrics()));
	            rowView.setLayoutParams(params);
	            
	            rowView.findViewById(R.id.view_depth_root).setVisibility(
	                    View.VISIBLE);
	            rowView.findViewById(R.id.org_icons_layout).setVisibility(
	                    View.GONE);
	            
	            // If the root's company is in the selection map, every row below is drawn with a
	            // disabled checkbox.
	            if (mSelectType != 0) {
	                if (!isChildCheck) { // 자식이 선택한 경우가 아니라면,
	                    CompInfo compInfo = OrganizationUtils
	                            .getCompInfo(this,
	                                    target.getCid());
	                    
	                    boolean isExternal = OrganizationMainActivity.HM_SELECT_PERSONS
	                            .containsKey(OrganizationMainActivity.getSelectPersonMapKey(compInfo));
	                    
	                    if (isExternal) {
	                        isChildCheck = true;
	                    }
	                }
	            }
	        } else {
	            if (isLast) {
	                rowView.findViewById(R.id.view_depth_brunch_end)
	                        .setVisibility(View.VISIBLE);
	            } else {
	                rowView.findViewById(R.id.view_depth_brunch).setVisibility(
	                        View.VISIBLE);
	            }
	            
	            ViewGroup iconLayout = (ViewGroup) rowView
	                    .findViewById(R.id.org_icons_layout);
	            
	            for (int i = 0; i < iconLayout.getChildCount(); i++) {
	                iconLayout.getChildAt(i).setVisibility(View.GONE);
	            }
	            
	            // An expanded node shows the CLOSE icon and bottom gravity; a collapsed node shows
	            // the OPEN icon and is centered.
	            if (node.isExpand()) {
	                ((LinearLayout) rowView).setGravity(Gravity.BOTTOM);
	                iconLayout.findViewWithTag("CLOSE").setVisibility(
	                        View.VISIBLE);
	            } else {
	                ((LinearLayout) rowView)
	                        .setGravity(Gravity.CENTER_VERTICAL);
	                iconLayout.findViewWithTag("OPEN").setVisibility(
	                        View.VISIBLE);
	            }
	            
	            if (mSelectType != 0) {
	                if (!isChildCheck) { // 자식이 선택한 경우가 아니라면,
	                    
	                    // A non-root row's children are disabled when its parent department is
	                    // already selected.
	                    boolean isExternal = OrganizationMainActivity.HM_SELECT_PERSONS
	                            .containsKey(OrganizationMainActivity.getSelectPersonMapKey(parentNode
	                            .getNodeInfo()));
	                    
	                    if (isExternal) {
	                        isChildCheck = true;
	                    }
	                }
	            }
	        }
	        
	        settingPartInfoRow(rowView, target, isChildCheck);
	        parentView.addView(rowView, parentView.getChildCount());
	    }
	    
	    // Children are drawn only for expanded nodes. Nodes built by loadParent and
	    // loadAndExpandChild start expanded, and a click toggles them.
	    if (node.isExpand()) {
	        List<Object> childList = node.getChildList();
	        if (childList == null) {
	            return;
	        }
	        
	        LinearLayout childLayout = new LinearLayout(this);
	        childLayout.setTag(node);
	        childLayout.setOrientation(LinearLayout.VERTICAL);
	        // The child container is indented 11 dp by default, 12 dp under the root, and 22.5 dp
	        // under a last child, which has no vertical line beside it.
	        LayoutParams params = new LayoutParams(-1, -2);
	        params.weight = 1;
	        
	        params.setMargins((int) TypedValue.applyDimension(
	                TypedValue.COMPLEX_UNIT_DIP, 11f, getResources()
	                        .getDisplayMetrics()), (int) TypedValue
	                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
	                        getResources().getDisplayMetrics()), (int) TypedValue
	                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
	                        getResources().getDisplayMetrics()), (int) TypedValue
	                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
	                        getResources().getDisplayMetrics()));
	        
	        if (parentNode == null) {
	            float dp = 12f;
	            params.setMargins((int) TypedValue.applyDimension(
	                    TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
	                            .getDisplayMetrics()), (int) TypedValue
	                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
	                            getResources().getDisplayMetrics()),
	                    (int) TypedValue.applyDimension(
	                            TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
	                                    .getDisplayMetrics()), (int) TypedValue
	                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
	                                    getResources().getDisplayMetrics()));
	        } else {
	            // 각 라인별 간격을 넣음.
	            // Tree View
	            if (isLast) {
	                float dp = 22.5f;
	                
	                params.setMargins((int) TypedValue.applyDimension(
	                        TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
	                                .getDisplayMetrics()), (int) TypedValue
	                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
	                                getResources().getDisplayMetrics()),
	                        (int) TypedValue.applyDimension(
	                                TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
	                                        .getDisplayMetrics()), (int) TypedValue
	                                .applyDimension(
	                                        TypedValue.COMPLEX_UNIT_DIP, 0,
	                                        getResources().getDisplayMetrics()));
	            }
	        }
	        
	        childLayout.setLayoutParams(params);
	        
	        // If this department itself is selected, every descendant row is disabled.
	        if (!isChildCheck) { // 자식이 선택한 경우가 아니라면,
	            isChildCheck = OrganizationMainActivity.HM_SELECT_PERSONS
	                    .containsKey(OrganizationMainActivity.getSelectPersonMapKey(target));
	        }
	        
	        // A child can be a loaded TreeNode, drawn by recursion; an employee; or a department
	        // that has not been loaded yet, drawn as a single row.
	        for (int i = 0; i < childList.size(); i++) {
	            View childView = null;
	            Object obj = childList.get(i);
	            if (obj instanceof TreeNode) {
	                makeTreeView(childLayout, (TreeNode) obj, isChildCheck);
	            } else if (obj instanceof EmployeeInfo) {
	                EmployeeInfo empInfo = (EmployeeInfo) obj;
	                childView = mLayoutInflater.inflate(
	                        R.layout.view_tree_row_organize_group, null);
	                // 마지막인지 확인.
	                if ((childList.size() - 1) == i) {
	                    childView.findViewById(R.id.view_depth_brunch_end)
	                            .setVisibility(View.VISIBLE);
	                } else {
	                    childView.findViewById(R.id.view_depth_brunch)
	                            .setVisibility(View.VISIBLE);
	                }
	                settingEmployeeInfoRow(childView, empInfo, isChildCheck);
	            } else if (obj instanceof PartInfo) {
	                PartInfo partInfo = (PartInfo) obj;
	                childView = mLayoutInflater.inflate(
	                        R.layout.view_tree_row_organize_group, null);
	                // 마지막인지 확인.
	                if ((childList.size() - 1) == i) {
	                    childView.findViewById(R.id.view_depth_brunch_end)
	                            .setVisibility(View.VISIBLE);
	                } else {
	                    childView.findViewById(R.id.view_depth_brunch)
	                            .setVisibility(View.VISIBLE);
	                }
	                // The unloaded department's row is tagged with this node, so a click can
	                // replace that entry in this node's child list.
	                childView.setTag(node);
	                ViewGroup iconLayout = (ViewGroup) childView
	                        .findViewById(R.id.org_icons_layout);
	                for (int x = 0; x < iconLayout.getChildCount(); x++) {
	                    iconLayout.getChildAt(x).setVisibility(View.GONE);
	                }
	                
	                // A department with no members and no sub-departments shows the FOLDER icon;
	                // its click handler also ignores taps.
	                if (partInfo.getMember() <= 0 && partInfo.getChildPartCount() <= 0) {
	                    iconLayout.findViewWithTag("FOLDER").setVisibility(
	                            View.VISIBLE);
	                } else {
	                    iconLayout.findViewWithTag("OPEN").setVisibility(
	                            View.VISIBLE);
	                }
	                settingPartInfoRow(childView, partInfo, isChildCheck);
	            }
	            
	            if (childView != null) {
	                childLayout.addView(childView, childLayout.getChildCount());
	            }
	        }
	        
	        // Unless this node is the last child, its children sit beside a stretched line image
	        // that continues the parent's branch line down past them.
	        if (!isLast) {
	            
	            LinearLayout alignLayout = new LinearLayout(this);
	            alignLayout.setOrientation(LinearLayout.HORIZONTAL);
	            LayoutParams hParams = new LayoutParams(-1, -2);
	            
	            alignLayout.setLayoutParams(hParams);
	            ImageView imageView = new ImageView(this);
	            imageView
	                    .setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
	            imageView.setImageResource(R.drawable.icon_depth2_none);
	            imageView.setScaleType(ScaleType.FIT_XY);
	            alignLayout.addView(imageView);
	            
	            alignLayout.addView(childLayout);
	            
	            parentView.addView(alignLayout);
	        } else {
	            parentView.addView(childLayout);
	        }
	    }
	}
	
	/**
	 * Check 유무. 넣고 빼고. ( 추가로 이 클래스가 할 수 있는 것. )
	 * @param obj
	 * @param isCheck
	 */
	private void checkPerson(Object obj, boolean isCheck) {
	    // Forwards the pick to OrganizationMainActivity, which owns the shared selection map.
	    if (obj == null)
	        return;
	    OrganizationMainActivity.checkSelectData(this, obj, mSelectType, mSelectMode,
	            isCheck);
	}
	
	private void checkTreeNode(Object obj, boolean isCheck) {
	    checkPerson(obj, isCheck);
	    
	    // In single mode, one pick is confirmed at once through the tab group listener. This
	    // happens only if the map is not empty afterwards, so an uncheck does not confirm.
	    if (mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE) {
	        if (OrganizationMainActivity.HM_SELECT_PERSONS.isEmpty()) {
	            return;
	        }
	        
	        if (onTabCallActivityGroupListener != null) {
	            onTabCallActivityGroupListener
	                    .callProcessLogic(
	                            OrganizationMainActivity.CALL_PROCESS_CONFIRM,
	                            null);
	        }
	    } else {
	        refreshCheckBox(obj, isCheck);
	    }
	}
	
	/**
	 * TreeView Row - PartInfo 데이터 셋팅.
	 * @param view
	 * @param info
	 * @param isExternalCheck
	 *            : 이미 부모의 선택이 이루어진 경우.
	 */
	private void settingPartInfoRow(final View view, final PartInfo info, boolean isExternalCheck) {
	    // The same row layout serves the root, loaded nodes and unloaded departments; the text
	    // style follows the root marker, which makeTreeView shows only on the root row.
	    View mGroupLayout = view.findViewById(R.id.organize_group_layout);
	    
	    TextView mNameTextView = (TextView) mGroupLayout.findViewById(R.id.organize_list_name);
	    mNameTextView.setText(info.getPname());
	    
	    if (view.findViewById(R.id.view_depth_root).getVisibility() == View.VISIBLE) {
	        mNameTextView
	                .setTextAppearance(this, R.style.Tree_Root_Text_24);
	    } else {
	        mNameTextView.setTextAppearance(this,
	                R.style.Tree_Part_Text_20);
	    }
	    
	    TextView mCountTextView = (TextView) mGroupLayout.findViewById(R.id.organize_list_count);
	    // Member count padded to two digits after a space: 7 becomes " 07" and 123 becomes " 123".
	    mCountTextView.setText(String.format(" %02d", info.getMember()));
	    
	    // The row whose path equals the highlighted department is marked selected and recorded as
	    // the scroll target for initView.
	    if (mLastSelectParentNode != null) {
	        if (info.getPath().equals(mLastSelectParentNode.getPath())) {
	            View mBackgroundView = view
	                    .findViewById(R.id.organize_bg_tree_layout);
	            
	            mGroupLayout.setSelected(true);
	            mLastSelectView = view;
	        } else {
	            mGroupLayout.setSelected(false);
	        }
	    } else {
	        mGroupLayout.setSelected(false);
	    }
	    
	    mGroupLayout.setOnClickListener(new OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	            // An empty department ignores clicks, so it can never be expanded.
	            if (info.getMember() == 0 && info.getChildPartCount() == 0) {
	                return;
	            }
	            
	            TreeNode parentNode = (TreeNode) view.getTag();
	            
	            // The clicked department becomes the highlight target. Its view is cleared because
	            // the redraw started by loadAndExpandChild binds it again.
	            mLastSelectParentNode = info;
	            mLastSelectView = null;
	            
	            loadAndExpandChild(parentNode, info);
	        }
	    });
	    
	    Common3StateCheckBox mCheckBox = (Common3StateCheckBox) mGroupLayout
	            .findViewById(R.id.organize_list_check);
	    // The path tag is how refreshCheckBox finds this checkbox later.
	    mCheckBox.setTag(info.getPath());
	    mCheckBox.setVisibility(View.GONE);
	    
	    // Selectmode.
	    if (mSelectType == 1
	            || mSelectType == 2
	            || mSelectType == 4) {
	        mCheckBox.setVisibility(View.VISIBLE);
	        mCheckBox.setEnabled(true);
	        mCheckBox.setChecked(false);
	        // The change listener is attached only after the first state is set, so binding does
	        // not call checkTreeNode.
	        mCheckBox.setOnCheckedChangeListener(null);
	        
	        // When an ancestor is already selected, this checkbox stays unchecked and disabled.
	        if (isExternalCheck) {
	            mCheckBox.setEnabled(false);
	        } else {
	            if (OrganizationMainActivity.HM_SELECT_PERSONS
	                    .containsKey(OrganizationMainActivity.getSelectPersonMapKey(info))) {
	                mCheckBox.setChecked(true);
	            } else {
	                mCheckBox.setChecked(false);
	                
	                // Same counting rule as refreshCheckBox, but the total is the department's own
	                // member count. Example: 4 members with 2 selected gives HALFCHECKED.
	                List list = OrganizationMainActivity.getCheckOrgDataList(this);
	                int checkCount = 0;
	                for (Object obj : list) {
	                    if (obj instanceof PartInfo) {
	                        PartInfo partInfo = (PartInfo) obj;
	                        if ((info.getPath().length() < partInfo.getPath().length())
	                                && partInfo.getPath().startsWith(info.getPath())) {
	                            checkCount += partInfo.getMember();
	                        }
	                    } else if (obj instanceof EmployeeInfo) {
	                        EmployeeInfo empInfo = (EmployeeInfo) obj;
	                        if (empInfo.getPath().startsWith(info.getPath())) {
	                            checkCount++;
	                        }
	                    }
	                }
	                
	                if (checkCount > 0
	                        && (info.getMember() - checkCount) != 0) {
	                    mCheckBox.setChecked(CheckState.HALFCHECKED);
	                } else if (info.getMember() == checkCount
	                        && info.getMember() > 0) {
	                    mCheckBox.setChecked(CheckState.CHECKED);
	                } else {
	                    mCheckBox.setChecked(CheckState.NONE);
	                }
	            }
	        }
	        
	        mCheckBox
	                .setOn3StateCheckedChangeListener(new OnCommon3StateCheckedChangeListener() {
	                    
	                    @Override
	                    public void onCheckedChanged(View v,
	                            CheckState newState) {
	                        // Only the full and empty states act; a change to HALFCHECKED is
	                        // ignored.
	                        if (CheckState.CHECKED.equals(newState)) {
	                            checkTreeNode(info, true);
	                        } else if (CheckState.NONE.equals(newState)) {
	                            checkTreeNode(info, false);
	                        }
	                    }
	                });
	    }
	}
	
	/**
	 * Tree View Row - EmployeeInfo 데이터 셋팅.
	 * @param rootView
	 * @param info
	 * @param isExternalCheck
	 *            : 이미 부모의 선택이 이루어진 경우.
	 */
	private void settingEmployeeInfoRow(View rootView, final EmployeeInfo info, boolean isExternalCheck) {
	    if (rootView == null)
	        return;
	    
	    View mGroupLayout = rootView.findViewById(R.id.organize_group_layout);
	    
	    ViewGroup iconLayout = (ViewGroup) rootView
	            .findViewById(R.id.org_icons_layout);
	    for (int x = 0; x < iconLayout.getChildCount(); x++) {
	        iconLayout.getChildAt(x).setVisibility(View.GONE);
	    }
	    
	    // Every icon is hidden and only the user icon is shown, so the row cannot look like a
	    // department.
	    iconLayout.findViewWithTag("USER").setVisibility(View.VISIBLE);
	    
	    // 이름
	    TextView mNameTextView = (TextView) mGroupLayout.findViewById(R.id.organize_list_name);
	    mNameTextView.setTextAppearance(this,
	            R.style.Tree_Employee_Text_20);
	    // Shows name and position joined by a space.
	    mNameTextView.setText(info.getEname() + " " + info.getPosition());
	    
	    TextView mCountTextView = (TextView) mGroupLayout.findViewById(R.id.organize_list_count);
	    mCountTextView.setVisibility(View.GONE);
	    
	    Common3StateCheckBox mCheckBox = (Common3StateCheckBox) mGroupLayout.findViewById(R.id.organize_list_check);
	    // The path-plus-id tag lets refreshCheckBox find this employee's checkbox.
	    mCheckBox.setTag(info.getPath() + "#" + info.getEid());
	    
	    // Selectmode.
	    if (mSelectType == 0
	            || mSelectType == 4) {
	        mGroupLayout.setOnClickListener(new OnClickListener() {
	            
	            @Override
	            public void onClick(View v) {
	                showProfile(info);
	            }
	        });
	    } else {
	        mCheckBox.setVisibility(View.VISIBLE);
	        mCheckBox.setEnabled(true);
	        mCheckBox.setOnCheckedChangeListener(null);
	        
	        // When an ancestor department is selected, the employee checkbox is disabled, and its
	        // checked state is not set from the map.
	        if (isExternalCheck) {
	            mCheckBox.setEnabled(false);
	        } else {
	            if (OrganizationMainActivity.HM_SELECT_PERSONS
	                    .containsKey(OrganizationMainActivity.getSelectPersonMapKey(info))) {
	                mCheckBox.setChecked(true);
	            } else {
	                mCheckBox.setChecked(false);
	            }
	        }
	        mCheckBox
	                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
	                    
	                    @Override
	                    public void onCheckedChanged(
	                            Common3StateCheckBox checkBox,
	                            boolean isChecked) {
	                        checkTreeNode(info, isChecked);
	                    }
	                });
	        
	        mGroupLayout.setOnClickListener(new OnClickListener() {
	            
	            @Override
	            public void onClick(View v) {
	                showProfile(info);
	            }
	        });
	    }
	}
	
	private void showProfile(final EmployeeInfo info) {
	    if (info == null)
	        return;
	    
	    // Profile 가져옴.
	    OrganizationUtils.getProfile(this, info);
	    Intent intent = new Intent("com.ixriren.android.bizsuite.ORGANIZATION_INFO");
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
	    intent.putExtra("data", info);
	    intent.putExtra("select_type", mSelectType);
	    intent.putExtra("select_mode", mSelectMode);
	    intent.putExtra("from_org", mFromOrg);
	    intent.putParcelableArrayListExtra("select_recipient_info", OrganizationMainActivity.getCheckNotePerson());
	    // Started for a result only when not opened from the organization screen; onActivityResult
	    // then turns RESULT_OK into a confirm.
	    if (mFromOrg) {
	        startActivity(intent);
	    } else {
	        startActivityForResult(intent, OrganizationMainActivity.ACTIVITY_RESULT_SUBGROUP_CODE);
	    }
	}
	
	@Override
	public void onTapRefreshListener(Bundle bundle) {
	    // extra에 값이 있으면 넘어오는 것이므로 이를 이용하여 처리 진행한다.
	    if(bundle.containsKey("is_new")) {
	        // 조직도 갱신
	        mExtraCId = sessionData.getOrgSelectCompanyId();
	        dataLoading(null);
	    }
	    else if(bundle.containsKey("keyword")) {
	        // 검색
	        String keyword = bundle.getString("keyword");       
	        // An empty keyword resets the company to the session's, and dataLoading then treats it
	        // as a normal load.
	        if(keyword==null||keyword.length()==0) {
	            mExtraCId = sessionData.getOrgSelectCompanyId();
	        }        
	        dataLoading(null, keyword);
	    }
	    else if(bundle.containsKey("keyword_delete")) {
	        // 검색어 삭제시 기존 데이터 조회 처리
	        dataLoading(currentPartInfo);
	    }
	    
	    // The tree is redrawn even when no known key is present. The start department is
	    // highlighted only if it belongs to the current company.
	    String basePartInfoCId = mInitPartInfo != null ? mInitPartInfo.getCid() : null;    
	    if(mExtraCId!=null&&basePartInfoCId!=null&&mExtraCId.equals(basePartInfoCId)) {
	        initView(mInitPartInfo, true);
	    } else {
	        initView(null, true);
	    }
	}
	
	@Override
	public void onBackPressed() {
	    // onTapBackPressed always returns false here, so back always falls through to the default.
	    if(!onTapBackPressed()) super.onBackPressed();
	}

	@Override
	public List<NotePerson> onOrganizeCheckPersons() {
	    // Returns no selected persons; the selection is read from OrganizationMainActivity.
	    return null;
	}
	
	@Override
	public void setTabData(Object object) {
	    // Only a department below the top level is acted on. It switches the company, rebuilds the
	    // tree around that department and highlights it.
	    if(object==null) return;
	    if(object instanceof PartInfo) {
	        PartInfo partInfo = (PartInfo) object;
	        if(StringUtils.isNotNullString(partInfo.getParent())) {
	            mExtraCId = partInfo.getCid();
	            sessionData.setOrgSelectCompanyId(mExtraCId);
	            dataLoading(partInfo);
	            initView(partInfo, true);
	        }
	    }
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixriren.android.bizsuite.CommonTabActivity#callTabSelect()
	 */
	@Override
	public void callTabSelect() {
	    // Reloads around the highlighted department only when the company has not changed since
	    // the last build; otherwise onResume handles the switch.
	    String currentSelectCompanyId = sessionData.getOrgSelectCompanyId();
	    if(currentSelectCompanyId!=null&&currentSelectCompanyId.equals(mExtraCId)) { // 회사 일치했을 때만 갱신처리 진행       
	        dataLoading(mLastSelectParentNode);
	        initView(mLastSelectParentNode, true);
	    }
	}	

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	   
	   // A profile screen opened for a result that returns RESULT_OK confirms the current
	   // selection.
	   if(requestCode==OrganizationMainActivity.ACTIVITY_RESULT_SUBGROUP_CODE) {
	       if(resultCode==Activity.RESULT_OK) {
	           if(onTabCallActivityGroupListener!=null)
	               onTabCallActivityGroupListener.callProcessLogic(OrganizationMainActivity.CALL_PROCESS_CONFIRM, null);
	       }
	   }
	}

	/**
	 * 회사-부서 정보를 화면에 보여주기 위한 검색 처리 : 기본조직, 부서 포함.
	 * @param deptPartInfo
	 */
	private void dataLoading(PartInfo deptPartInfo) {
	    // Normal load with no keyword.
	    dataLoading(deptPartInfo, null);
	}
	
	/**
	 * 회사-부서 정보를 화면에 보여주기 위한 검색 처리 : 기본조직, 검색키워드, 부서 포함.
	 * @param deptPartInfo
	 * @param keyword
	 */
	private void dataLoading(PartInfo deptPartInfo, String keyword) {
	    
	    // 멤버변수에 검색어로 인해 처리되었다면, 다시 키워드 검색으로 접근하는 일이 없어지도록 deptPartInfo를 null 로 처리.
	    currentPartInfo = (keyword!=null&&keyword.length()!=0) ? null : deptPartInfo;
	    
	    // The company comes from the given department, or from mExtraCId when it is null or a
	    // keyword is used. With no company, mRootNode is left as it was.
	    String companyId = currentPartInfo==null ? mExtraCId : currentPartInfo.getCid();
	    if(companyId==null) return;
	    
	    UcDataBaseHelper handler = UcDataBaseHelper.getInstance(this);
	    Cursor cursor = null;
	    if(keyword==null||keyword.length()==0) {
	        if(deptPartInfo==null) {
	            // Without a department, the session's selected department is tried first, then the
	            // company's root department read through PartSet.
	            String deptId = sessionData.getSelectDeptId();
	            deptPartInfo = OrganizationUtils.getDepartmentInfo(this, companyId, deptId);
	        }

	        if(deptPartInfo==null) {
	            cursor = handler.searchRootDepartment(companyId);
	            if(cursor!=null&&cursor.moveToFirst()) {
	                PartSet set = new PartSet(this, companyId, cursor);
	                deptPartInfo = set.getPartSetInfo();
	            }
	            if(cursor!=null) cursor.close();
	        }

	        // Builds the tree from this department up to the top; if none was found, loadParent
	        // returns and mRootNode is unchanged.
	        loadParent(deptPartInfo, null);
	    } else {
	        // Keyword search: departments with an empty parent, meaning top-level ones, are left
	        // out. An empty result leaves mRootNode unchanged.
	        cursor = handler.searchDepartmentFromPartName(null, keyword);	        
	        if(cursor!=null&&cursor.getCount()>0) {
	            
	            cursor.moveToFirst();
	            mRootNode = new TreeNode(null, true);	            
	            do {
	                PartInfo item = new PartInfo(this, cursor);
	                if(item.getParent().length()>0) {
	                    mRootNode.appendChilde(item);
	                }
	            } while(cursor.moveToNext());	            
	        	        
	        }
	    }
	    if(cursor!=null) cursor.close();
	}
	
	/**
	 * Builds an expanded node holding the department's employees and sub-departments, then
	 * recurses to its parent, passing this node as tempChilde. The result is the chain from the
	 * top down to the start department, all expanded, with sibling departments left as unloaded
	 * entries.
	 */
	private void loadParent(PartInfo partInfo, TreeNode tempChilde) {
	    UcDataBaseHelper handler = UcDataBaseHelper.getInstance(this);
	    if (partInfo == null) {
	        return;
	    }
	    
	    // 부모
	    TreeNode tempNode = new TreeNode(partInfo, true);
	    
	    // Type 0 takes its rows from searchInfoDepartment and adds only employees. Type 1 adds
	    // employees once, then one entry per sub-department row. Any other type gets no children.
	    int orgType = partInfo.getPtype();
	    
	    Cursor cursor = null;
	    if (orgType == 0) {
	        cursor = handler.searchInfoDepartment(partInfo.getPid());
	        
	    } else if (orgType == 1) {
	        cursor = handler.searchDepartment(partInfo.getCid(), partInfo.getPid());
	    }
	    
	    if (cursor != null) {
	        if (cursor.moveToFirst()) {
	            do {
	                if (orgType == 0) {
	                    Cursor employee = handler.searchEmployeeInDepartment(partInfo.getPid());
	                    if (employee.moveToFirst()) {
	                        do {
	                            tempNode.appendChilde(new EmployeeInfo(employee));
	                        } while (employee.moveToNext());
	                    }
	                    if (employee != null) {
	                        employee.close();
	                    }
	                } else if (orgType == 1) {
	                    
	                    // 소속 사원은 첫번째 행을 처리할 때 한 번만 추가함.
	                    if (cursor.isFirst()) {
	                        Cursor employee = handler.searchEmployeeInDepartment(partInfo.getPid());
	                        if (employee.getCount() > 0 && employee.moveToFirst()) {
	                            do {
	                                tempNode.appendChilde(new EmployeeInfo(employee));
	                            } while (employee.moveToNext());
	                        }
	                        if (employee != null) {
	                            employee.close();
	                        }
	                    }
	                    
	                    PartInfo tempPartInfo = new PartInfo(this, cursor);
	                    
	                    // The child built in the previous step replaces its own unloaded entry,
	                    // matched by id. Example: climbing from department 30 to parent 20, the
	                    // row for 30 in 20's list becomes the expanded node for 30.
	                    if (tempChilde != null && tempPartInfo.getPid().equals(tempChilde.getNodeInfo().getPid())) {
	                        
	                        tempNode.appendChilde(tempChilde);
	                    } else {
	                        tempNode.appendChilde(tempPartInfo);
	                    }
	                }
	            } while (cursor.moveToNext());
	        }
	    }
	    
	    // A type 1 department without sub-departments still lists its own employees.
	    if (orgType == 1 && (cursor == null || cursor.getCount() == 0)) {
	        Cursor employee = handler.searchEmployeeInDepartment(partInfo.getPid());
	        if (employee != null && employee.moveToFirst()) {
	            do {
	                tempNode.appendChilde(new EmployeeInfo(employee));
	            } while (employee.moveToNext());
	        }
	        if (employee != null) {
	            employee.close();
	        }
	    }
	    if (cursor != null) {
	        cursor.close();
	    }
	    
	    // A department with no parent ends the climb, and its node becomes the tree root.
	    String parent = partInfo.getParent();
	    if (parent == null || parent.length() == 0) {
	        mRootNode = tempNode; // 부모가 없다 즉 최 상위 노드라면 Finish.
	        
	        return;
	    }
	    
	    // 부모로 타고 올라감.
	    PartInfo parentPartInfo = OrganizationUtils.getDepartmentInfo(this, parent);
	    
	    loadParent(parentPartInfo, tempNode);
	}
	
	private void loadAndExpandChild(TreeNode treeNode, PartInfo partInfo) {
	    // The root row's tag is null, so clicks on it stop here.
	    if (treeNode == null || partInfo == null)
	        return;
	    int index = -1;
	    List<Object> childList = treeNode.getChildList();
	    
	    // A child that is already a loaded node is toggled open or closed and the tree redrawn. An
	    // unloaded department is remembered by index so it can be replaced.
	    for (int i = 0; i < childList.size(); i++) {
	        Object obj = childList.get(i);
	        if (obj instanceof TreeNode) {
	            TreeNode tempNode = (TreeNode) obj;
	            if (tempNode.getNodeInfo().getPid().equals(partInfo.getPid())) {
	                tempNode.setExpand(!tempNode.isExpand());
	                if (tempNode.isExpand())
	                    tempNode.setEnableExpandAnim(true);
	                initView(mLastSelectParentNode, true);
	                return;
	            }
	        } else if (obj instanceof PartInfo) {
	            PartInfo tempPartInfo = (PartInfo) obj;
	            if (tempPartInfo != null
	                    && tempPartInfo.getPid().equals(partInfo.getPid())) {
	                index = i;
	                break;
	            }
	        }
	    }
	    
	    // A new expanded node is loaded with the department's employees first, then its
	    // sub-departments, each as an unloaded entry.
	    TreeNode tempNode = new TreeNode(partInfo, true);
	    tempNode.setEnableExpandAnim(true);
	    
	    UcDataBaseHelper handler = UcDataBaseHelper.getInstance(this);
	    Cursor cursor = null;
	    
	    // 사원
	    cursor = handler.searchEmployeeInDepartment(partInfo.getPid());
	    if (cursor != null && cursor.moveToFirst()) {
	        do {
	            tempNode.appendChilde(new EmployeeInfo(cursor));
	        } while (cursor.moveToNext());
	    }
	    
	    if (cursor != null) {
	        cursor.close();
	    }
	    // 팀
	    cursor = handler.searchDepartment(partInfo.getCid(), partInfo.getPid());
	    if (cursor != null && cursor.moveToFirst()) {
	        do {
	            tempNode.appendChilde(new PartInfo(this, cursor));
	        } while (cursor.moveToNext());
	    }
	    
	    if (cursor != null) {
	        cursor.close();
	    }
	    
	    // The loaded node replaces the unloaded entry at the same index, so sibling order is kept.
	    // If no entry matched, the node is dropped, but the tree is still redrawn.
	    if (index >= 0 && childList.size() > index) {
	        childList.remove(index);
	        childList.add(index, tempNode);
	    }
	    
	    initView(mLastSelectParentNode, true);
	}

	@Override
	public boolean onTapBackPressed() {
	    return false;
	}
    
}
