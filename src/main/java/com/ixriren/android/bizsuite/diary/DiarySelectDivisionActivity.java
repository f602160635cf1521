/*
 * Shows classification codes passed in by the caller and lets the user pick one, which is returned
 * as a code string. onCreate reads the list and the earlier choice from the intent and hands both
 * to CodeListAdapter, which stores the single selected code. Tapping a row replaces that code and
 * redraws, so only the matching row shows as selected. goConfirm reads the code back and returns
 * it. With an empty list the adapter keeps no selection, so the result is null.
 */
package com.ixriren.android.bizsuite.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.diary.data.CodeListInfo;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class DiarySelectDivisionActivity extends CommonActivity {

        private static final String TAG = DiarySelectDivisionActivity.class.getSimpleName();

        public static final String EXTRA_SELECTED_CODE = "extra_selected_code";

        public static final String EXTRA_LIST_DIVISION_DATA = "extra_list_division_data";

        /**
         * Stays null when setup stops for missing session data, which is why goConfirm checks it.
         */
        private CodeListAdapter mListAdapter;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                if (sessionData == null) {
                        Log.e(TAG, "this.sessionData null~!!");
                        return;
                }

                // GW 템플릿 적용
                super.setGWTitle(R.string.diary_division);
                super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_confirm);
                super.setGWContent(R.layout.view_list);

                // Stays null when the intent lacks the extra, so no row starts marked.
                String defaultSelected = null;

                Intent intent = getIntent();
                ArrayList<CodeListInfo> list = null;
                if (intent != null) {
                        // 전문분류코드 목록 받아왔는 지 확인
                        if (intent.hasExtra(EXTRA_LIST_DIVISION_DATA)) {
                                list = intent.getParcelableArrayListExtra(EXTRA_LIST_DIVISION_DATA);
                        } else {
                                list = new ArrayList<CodeListInfo>();
                        }
                        // 이전에 사용자가 지정한 전문 분류 코드 받아왔는 지 확인
                        if (intent.hasExtra(EXTRA_SELECTED_CODE)) {
                                defaultSelected = intent.getStringExtra(EXTRA_SELECTED_CODE);
                        }
                }

                ListView listView = (ListView)findViewById(R.id.list);
                mListAdapter = new CodeListAdapter(this, list);
                // Runs after the adapter holds the list, because setSelectedCode clears the
                // selection when the list is empty. Example: an empty list with "A" passed in
                // leaves the selection null.
                mListAdapter.setSelectedCode(defaultSelected);
                listView.setAdapter(mListAdapter);

        }

        public void goConfirm(View view) {
                // Null when no adapter was built, and the result extra then holds null.
                String selectedCode = null;
                if (mListAdapter != null) {
                        selectedCode = mListAdapter.getSelectedCode();
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_SELECTED_CODE, selectedCode);
                setResult(RESULT_OK, intent);
                finish();
        }

        public class CodeListAdapter extends ListArrayAdapter<CodeListInfo> {

                /** 선택한 코드 */
                private String selectedCode = null;

                public CodeListAdapter(Context context, List<CodeListInfo> items) {
                        super(context, R.layout.view_list_row_diary_division, items);
                }

                @Override
                public void onDrawListView(int position, final CodeListInfo object, View view) {

                        View layout = view.findViewById(R.id.diary_division_layout);
                        TextView name = (TextView) layout.findViewById(R.id.name);
                        ImageView checkView = (ImageView) layout.findViewById(R.id.check);

                        name.setText(object.getName());

                        // Compares by string equality and skips a null selection. A code not found
                        // in the list marks no row, but goConfirm still returns it.
                        if (this.selectedCode != null && this.selectedCode.equals(object.getCode())) {
                                checkView.setSelected(true);
                        } else {
                                checkView.setSelected(false);
                        }

                        // The row's item is stored as the view's tag, so the click listener reads
                        // it from the view that was clicked.
                        layout.setTag(object);
                        layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                        Object infoObj = view.getTag();
                                        if (infoObj == null) return;
                                        CodeListInfo divInfo = (CodeListInfo)infoObj;
                                        if (divInfo != null) {
                                                setSelectedInfo(divInfo);
                                        }
                                }
                        });

                }

                /**
                 * 선택된 정보를 갱신
                 */
                public void setSelectedInfo(CodeListInfo divInfo) {
                        // A null info clears the selection; otherwise its code becomes the
                        // selected code.
                        setSelectedCode(divInfo == null ? null : divInfo.getCode());
                }

                /**
                 * 선택된 코드를 갱신
                 */
                public void setSelectedCode(String code) {
                        // An empty list forces null whatever code is given. The redraw that
                        // follows moves the check mark to the new row.
                        if (isEmpty()) {
                                this.selectedCode = null;
                        } else {
                                this.selectedCode = code;
                        }
                        notifyDataSetChanged();
                }

                /**
                 * 선택된 코드를 반환
                 */
                public String getSelectedCode() {
                        return selectedCode;
                }

        }

}
