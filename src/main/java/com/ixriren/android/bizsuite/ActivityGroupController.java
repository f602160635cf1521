/*
 * Hosts several child activities in one FrameLayout, one per tag, and switches between them when a
 * view in the GroupLinearLayout indicator is checked. addActivitySpec registers a tag with its
 * launch intent, and the indicator reports checks to onCheckByGroup, which calls
 * setCurrentActivity. That method closes the outgoing tab, then starts or resumes the incoming
 * activity through the LocalActivityManager and attaches its window view. Each child, cast to
 * OnTapListener, gets this controller as its callback, so callOtherView can check another
 * indicator view and pass data on to the current tab. The selected tag is saved in the state
 * bundle and checked again on restore when an indicator is set.
 */
package com.ixriren.android.bizsuite;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.ixriren.android.bizsuite.view.GroupLinearLayout;
import com.ixriren.android.common.util.StringUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class ActivityGroupController extends ActivityGroup implements GroupLinearLayout.OnCheckGroupListener, OnTabCallActivityGroupListener {

    /**
     * Obtained once in the constructor; ActivitySpec uses it to start children and to look them up
     * by tag.
     */
    private LocalActivityManager mActivityManager;
    private FrameLayout mContent;
    private GroupLinearLayout mIndicator;

    private String mCurrentId;
    private String mBeforeId;
    private View mCurrentView;
    /**
     * Keyed by tag, so adding a tag a second time replaces the earlier spec.
     */
    private Map<String, ActivitySpec> mActivitySpecs = new HashMap<String, ActivitySpec>();

    public ActivityGroupController() {
        super();
        mActivityManager = getLocalActivityManager();
    }

    public void setContent(FrameLayout paramFrameLayout) {
        mContent = paramFrameLayout;
    }

    public View getContent() {
        return mContent;
    }

    public void setIndicator(GroupLinearLayout paramGroupLinearLayout) {
        mIndicator = paramGroupLinearLayout;
        // From here on, indicator checks arrive at onCheckByGroup.
        mIndicator.setOnGroupListener(this);
    }

    public GroupLinearLayout getIndicator() {
        return mIndicator;
    }

    public void addActivitySpec(String tag, Intent launchIntent) {
        mActivitySpecs.put(tag, new ActivitySpec(tag, launchIntent));
    }

    public ActivitySpec getCurrentSpec() {
        return mCurrentId == null ? null : mActivitySpecs.get(mCurrentId);
    }

    public String getCurrentId() {
        return mCurrentId;
    }

    public String getBeforeId() {
        return mBeforeId;
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // Same key that onSaveInstanceState writes.
        String cacheId = state.getString("currentTab");
        // With no indicator set, the subclass re-selects the saved tab itself.
        if (cacheId != null && mIndicator != null) {
            mIndicator.setCheckViewWithTag(cacheId);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Id of the activity the manager started most recently, which after setCurrentActivity is
        // the current tab's tag.
        String cacheId = mActivityManager.getCurrentId();
        if (cacheId != null) {
            state.putString("currentTab", cacheId);
        }
    }

    public void setCurrentActivity(String tag) {
        // A tag that StringUtils rejects or that was never registered leaves the current tab
        // unchanged.
        if (!StringUtils.isNotNullString(tag) || !mActivitySpecs.containsKey(tag)) {
            return;
        }

        // Subclasses can refuse the switch; the default accepts every tag.
        if (!isTabChangeValidation(tag)) {
            return;
        }

        // The outgoing tab gets the before hook and removeTabSelect, and its view is set to GONE
        // but stays in mContent.
        if (StringUtils.isNotNullString(mCurrentId) && mActivitySpecs.containsKey(mCurrentId)) {
            ActivitySpec spec = mActivitySpecs.get(mCurrentId);

            // 공통
            changeBeforeCommonCenterImplEvent(spec.getTapListener());

            if (spec.getTapListener() != null) {
                spec.getTapListener().removeTabSelect();
            }
            spec.tabClosed();
        }

        // Choosing the tag that is already current still runs the full close and open path, so
        // that child gets removeTabSelect and then callTabSelect.
        mBeforeId = mCurrentId;
        mCurrentId = tag;

        ActivitySpec toSpec = mActivitySpecs.get(mCurrentId);
        // The child activity must implement OnTapListener, because getContentView casts it.
        mCurrentView = toSpec.getContentView();

        // A view kept from an earlier selection is still in mContent and only needs to be made
        // visible again, so only a detached view is added.
        if (mCurrentView.getParent() == null) {
            mContent.addView(mCurrentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }

        // 공통
        changeAfterCommonCenterImplEvent(toSpec.getTapListener());

        // 다시 Tab이 선택되었을 경우에 대한 Events
        if (toSpec.getTapListener() != null) {
            toSpec.getTapListener().callTabSelect();
        }

        mCurrentView.requestFocus();
    }

    /**
     * One per tag, holding the launch intent and the window view of the last launch.
     */
    public class ActivitySpec {
        private String mTag;
        private Intent mIntent;
        private View mLaunchedView;
        private OnTapListener mListener;

        public ActivitySpec(String tag, Intent launchIntent) {
            mTag = tag;
            mIntent = launchIntent;
        }

        public OnTapListener getTapListener() {
            return mListener;
        }

        public void tabClosed() {
            if (mLaunchedView == null) {
                return;
            }
            mLaunchedView.setVisibility(View.GONE);
        }

        public View getContentView() {
            // The manager may return the window of the activity already running for this tag, or
            // of a new one.
            Window window = mActivityManager.startActivity(mTag, mIntent);
            View _launchedView = null;
            if (window != null) {
                _launchedView = window.getDecorView();
            }
            // If the activity was recreated, its old view is taken out of mContent so that only
            // the new view is added later.
            if (mLaunchedView != _launchedView) {
                if (mLaunchedView != null) {
                    if (mLaunchedView.getParent() != null) {
                        mContent.removeView(mLaunchedView);
                    }
                }
            }

            // Read again on every call, so the listener follows a recreated activity.
            mListener = (OnTapListener) mActivityManager.getActivity(mTag);
            mListener.setOnTabCallActivityGroupListener(ActivityGroupController.this);
            mLaunchedView = _launchedView;
            // FOCUS_AFTER_DESCENDANTS lets a child view take focus first; the window view gets
            // focus only if no child wants it.
            if (mLaunchedView != null) {
                mLaunchedView.setVisibility(View.VISIBLE);
                mLaunchedView.setFocusableInTouchMode(true);
                ((ViewGroup) mLaunchedView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
            return mLaunchedView;
        }
    }

    @Override
    public void onCheckByGroup(ViewGroup viewGroup, View view) {
        // Checks from any other group are ignored, and the view tag must be a String.
        if (viewGroup == mIndicator) {
            Object tagObject = view.getTag();
            if (tagObject == null) {
                return;
            }
            setCurrentActivity((String) tagObject);
        }
    }

    /**
     * 부가적인 View를 선택하기 위한 함수. 그리고 요청한 Tab Data를 넘겨주기 위한 함수.
     */
    @Override
    public void callOtherView(int viewId, Object obj) {
        if (mIndicator == null) {
            return;
        }
        // sendCurrentTabData uses mCurrentId as it stands once the check call has returned.
        mIndicator.setCheckViewById(viewId);
        sendCurrentTabData(obj);
    }

    @Override
    public void callProcessLogic(int viewId, Object obj) {
    }

    /**
     * 현재 Tab의 Child Activity에 Tab Data를 넘겨주기 위한 함수.
     */
    protected void sendCurrentTabData(Object obj) {
        if (obj == null) {
            return;
        }
        // With no tab selected yet, mCurrentId is null and the lookup returns null.
        ActivitySpec spec = mActivitySpecs.get(mCurrentId);
        if (spec == null) {
            return;
        }
        if (spec.getTapListener() != null) {
            spec.getTapListener().setTabData(obj);
        }
    }

    /**
     * 각 Tab의 Listener에 정보를 전달하기 위한 함수.
     * 
     * @param isExcludeCurrent
     *            true 이면 현재 Tab은 제외한다.
     */
    protected void broadCastingOnTapRefreshListener(Bundle bundle, boolean isExcludeCurrent) {
        if (mActivitySpecs == null || mActivitySpecs.isEmpty()) {
            return;
        }

        Collection<ActivitySpec> values = mActivitySpecs.values();
        for (ActivitySpec spec : values) {
            if (spec == null) {
                continue;
            }
            OnTapListener listener = spec.getTapListener();
            if (listener == null) {
                continue;
            }
            // getCurrentSpec is compared by identity, so only the current spec object is skipped.
            if (isExcludeCurrent && spec == getCurrentSpec()) {
                continue;
            }

            listener.onTapRefreshListener(bundle);
        }
    }

    /**
     * 해당 Tab으로 변경이 가능한지 판단한다.
     */
    public boolean isTabChangeValidation(String toTabId) {
        return true;
    }

    /**
     * Subclass hook; it receives the incoming tab's listener, which may be null.
     */
    public void changeAfterCommonCenterImplEvent(OnTapListener toSpec) {

    }

    /**
     * Subclass hook; it receives the outgoing tab's listener, which may be null.
     */
    public void changeBeforeCommonCenterImplEvent(OnTapListener toSpec) {

    }
}
