/*
 * Lets the user pick one state code from a list of code strings the caller passes in, and returns
 * the chosen code. onCreate reads the list and the earlier choice from the intent.
 * StateListAdapter shows each code as a label and holds the single selected code. A row tap
 * replaces that code, and goConfirm returns it. Codes are matched by plain string equality.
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
import com.ixriren.android.bizsuite.view.ListArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class DiarySelectStateActivity extends CommonActivity {

        private static final String TAG = DiarySelectStateActivity.class.getSimpleName();

        public static final String EXTRA_SELECTED_CODE = "extra_selected_code";

        public static final String EXTRA_LIST_STATE_DATA = "extra_list_state_data";

        private StateListAdapter mListAdapter;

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

                String defaultSelected = null;

                Intent intent = getIntent();
                ArrayList<String> list = null;
                // With no intent, the list stays null and no earlier choice is read.
                if (intent != null) {
                        // 상태 코드 목록 받아왔는 지 확인
                        if (intent.hasExtra(EXTRA_LIST_STATE_DATA)) {
                                list = intent.getStringArrayListExtra(EXTRA_LIST_STATE_DATA);
                        } else {
                                list = new ArrayList<String>();
                        }
                        // 상태 코드 받아왔는 지 확인
                        if (intent.hasExtra(EXTRA_SELECTED_CODE)) {
                                defaultSelected = intent.getStringExtra(EXTRA_SELECTED_CODE);
                        }
                }

                ListView listView = (ListView)findViewById(R.id.list);
                mListAdapter = new StateListAdapter(this, list);
                // Must run after the adapter holds the list, since its isEmpty check clears the
                // selection when the list is empty.
                mListAdapter.setSelectedCode(defaultSelected);
                listView.setAdapter(mListAdapter);

        }

        public void goConfirm(View view) {
                // Null when no adapter was built, so the returned extra is null.
                String selectedCode = null;
                if (mListAdapter != null) {
                        selectedCode = mListAdapter.getSelectedCode();
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_SELECTED_CODE, selectedCode);
                
                setResult(RESULT_OK, intent);
                finish();
        }

        public class StateListAdapter extends ListArrayAdapter<String> {

                /** 선택한 코드 */
                private String selectedCode = null;

                public StateListAdapter(Context context, List<String> items) {
                        super(context, R.layout.view_list_row_diary_division, items);
                }

                @Override
                public void onDrawListView(int position, final String object, View view) {

                        View layout = view.findViewById(R.id.diary_division_layout);
                        TextView name = (TextView) layout.findViewById(R.id.name);
                        ImageView checkView = (ImageView) layout.findViewById(R.id.check);

                        // Codes "10", "20" and "30" each map to their own string resource. Any
                        // other value, including null, is shown as "UNKNOWN" but can still be
                        // selected by its raw code.
                        String label = "10".equals(object) ? getString(R.string.diary_state_plane)
                        				:"20".equals(object) ? getString(R.string.diary_state_done) 
                        				: "30".equals(object) ? getString(R.string.diary_state_going) : "UNKNOWN";
                        		
                        name.setText(label);

                        // A selected code found nowhere in the list marks no row, but goConfirm
                        // still returns it.
                        if (this.selectedCode != null && this.selectedCode.equals(object)) {
                                checkView.setSelected(true);
                        } else {
                                checkView.setSelected(false);
                        }

                        // The tag carries the code to the listener; a null code gives a null tag,
                        // and clicking that row then does nothing.
                        layout.setTag(object);
                        layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                        Object infoObj = view.getTag();
                                        if (infoObj == null) return;
                                        String state = (String)infoObj;
                                        if (state != null) {
                                                setSelectedCode(state);
                                        }
                                }
                        });

                }

                /**
                 * 선택된 코드를 갱신
                 */
                public void setSelectedCode(String code) {
                        // Same rule as on open: an empty list means no selection. Example: with
                        // list ["10","20"] and "30" passed in, "30" stays selected though no row
                        // shows it. The redraw updates every row's mark.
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
