/*
 * Shows the comments of one board post, whose detail arrives as a Parcelable extra, and lets the
 * user add, edit and delete comments. Add, edit and delete each send a comment request, and every
 * successful comment response triggers a detail request. The detail response replaces the stored
 * post detail and rebuilds the list through initList. Edit mode lives in the inner adapter's
 * isEditable and selectObj fields, which the activity reads and resets. Leaving by the back key
 * hands the possibly refreshed detail back to the caller as the activity result.
 */
package com.ixriren.android.bizsuite.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dialog.OnConfirmDialogListener;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.http.HttpResMessageHeader;
import com.ixriren.android.bizsuite.http.protocal.BoardCommentReqMessage;
import com.ixriren.android.bizsuite.http.protocal.BoardCommentResMessage;
import com.ixriren.android.bizsuite.http.protocal.BoardDetailReqMessage;
import com.ixriren.android.bizsuite.http.protocal.BoardDetailResMessage;
import com.ixriren.android.bizsuite.notice.data.BoarderCommentInfo;
import com.ixriren.android.bizsuite.notice.data.BoarderDetailInfo;
import com.ixriren.android.bizsuite.view.ListArrayAdapter;
import com.ixriren.android.common.util.StringUtils;

import java.util.List;

/**
 * 게시판 댓글 목록 화면.
 * 
 */
public class NoticeCommentListActivity extends CommonActivity {

	private static final String TAG = StringUtils.getTag(NoticeCommentListActivity.class);

	// 게시물의 상세 정보를 넘겨 받기 위한 extra id 값.
	public static final String EXTRA_BOARD_DETAIL = "ext_board_detail";

	public static final String DATE_FORMAT = "yyyy-MM-dd";
	public static final String TIME_FORMAT = "kk:mm:ss";

	private boolean bCreated = false;

	// 의견 리스트 뷰.
	private ListView mListView;
	// 의견 리스트 어댑터.
	private NoticeListAdapter mListAdapter;
	// 데이터 조회, 저장, 수정, 삭제시 보여주는 프로그레스바.
	private View mProgressBar;
	// 의견 및 게시물 데이터.
	private BoarderDetailInfo boarderDetailInfo = null;

	/**
	 * Used only to post the delayed scroll in setEditTextEditMode back onto the thread that
	 * created the activity.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Without a session the method stops right after super.onCreate, so no content is set and
		// the list and adapter stay null.
		if (this.sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}

		super.setGWContent(R.layout.activity_notice_commnet);
		super.setGWTitle(Integer.valueOf(R.string.notice_comment));

		mProgressBar = findViewById(R.id.view_progresss);

		Intent i = getIntent();
		if (i != null) {
			boarderDetailInfo = (BoarderDetailInfo) i.getParcelableExtra(EXTRA_BOARD_DETAIL);
		}
		// A missing or unreadable extra leaves nothing to show, so the screen closes at once.
		if (boarderDetailInfo == null) {
			finish();
			return;
		}
		mListView = (ListView) findViewById(R.id.list);
		mListView.setVerticalFadingEdgeEnabled(false);

		// 댓글 남기는 기능이 있는 경우에만 보여준다.
		findViewById(R.id.bottom_layout).setVisibility(boarderDetailInfo.isCommentYn() ? View.VISIBLE : View.GONE);
		// One send button serves both new comments and edits; the adapter's edit mode decides
		// which request is sent.
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String msg = ((EditText) findViewById(R.id.et_input_msg)).getText().toString();

				Bundle bundle = new Bundle();
				// Empty input goes no further than dialog id 1, which gets the error text through
				// the bundle key "msg".
				if (!StringUtils.isNotNullString(msg)) {
					bundle.putString("msg", getString(R.string.error_comment));
					showDialog(1, bundle);
					return;
				}
				// In edit mode the text replaces the comment picked with its edit button,
				// identified by that comment's seq.
				if (mListAdapter.isEditable()) {
					BoarderCommentInfo selectObjet = mListAdapter.getSelectObjet();
					if (selectObjet == null) {
						// 선택 아이템없음.
						return;
					}
					reqeustEdit(String.valueOf(selectObjet.getSeq()), msg);
				} else {
					requestRegData(msg);
				}

			}
		});
		// The first list comes straight from the extra, so no detail request is made while the
		// screen opens.
		initList(boarderDetailInfo.getListBoarderCommentInfo());

	}

	@Override
	protected void onStart() {
		
		super.onStart();
		if(!bCreated){
			bCreated = true;
		}
		
	}
	
	
	/**
	 * title bar 의 back button 을 누른 경우.
	 */
	public void goBack(View view) {

		// The adapter can be null here if onCreate returned early, so the null check guards the
		// call.
		if (mListAdapter != null && mListAdapter.isEditable()) {
			// 수정모드 였을 경우 일반모드로 바뀜. 뒤로 가지 않는다.
			this.settingCommentEditMode(false);
		} else {
			// 수정모드가 아닌경우 부모 class 의 goBack() 을 호출.
			super.goBack(view);
		}
	}

	/**
	 * Leaves edit mode without sending anything; the typed text is cleared.
	 */
	public void goCancel(View view) {

		// 수정모드를 해제함.
		this.settingCommentEditMode(false);
	}

	/**
	 * back button 을 눌렀을 때.
	 */
	@Override
	public void onBackPressed() {

		// The back key first cancels edit mode, and only a second press leaves the screen.
		if (mListAdapter != null && mListAdapter.isEditable()) {
			// 수정모드 였을 경우 일반모드로 바뀜. 뒤로 가지 않는다.
			this.settingCommentEditMode(false);
		} else {
			// 수정모드가 아닌경우 게시물 data를 전달하고 뒤로간다.
			Intent i = new Intent();
			// boarderDetailInfo may have been replaced by a detail reload, so the caller receives
			// the current comment list.
			i.putExtra(EXTRA_BOARD_DETAIL, boarderDetailInfo);

			setResult(RESULT_OK, i);
			finish();
		}
	}

	// 의견 수정인지 걍 입력인지 구분하려고.
	private void settingCommentEditMode(boolean bEditable) {

		// Switches the title bar's right button between cancel and home, and on leaving edit mode
		// also clears the input and hides the keyboard.
		EditText etMsg = (EditText) this.findViewById(R.id.et_input_msg);

		InputMethodManager imm = (InputMethodManager) etMsg.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		if (bEditable) {
			// 수정모드로 왔으면 취소 버튼으로 대치
			super.setGWTitleRightButton(R.id.btn_title_right_cancel);
		} else {
			// 수정모드가 해제되었으면 기존 대로.
			super.setGWTitleRightButton(R.id.btn_title_right_home);

			// 에디터 리셋.
			etMsg.setText("");
			imm.hideSoftInputFromWindow(etMsg.getWindowToken(), 0);

		}

		// initList calls this before the adapter exists on its first run, hence the null check.
		if (mListAdapter != null) {
			mListAdapter.setEditable(bEditable);
		}
	}

	/**
	 * 댓글 등록.
	 * 
	 * @param msg
	 */
	public void requestRegData(String msg) {

		// A new comment goes out with seq "0" and kind "0"; the response object carries the same
		// kind so onDataResponseSucess can tell which toast to show.
		String docId = boarderDetailInfo.getDocId();
		if (msg == null) {
			msg = "";
		}
		// commentKind: 0 = 등록
		requestData(new BoardCommentReqMessage(this, this.sessionData, docId, "0", msg, "0"), new BoardCommentResMessage("0"));
	}

	/**
	 * 댓글 수정.
	 * 
	 * @param seq
	 * @param msg
	 */
	public void reqeustEdit(String seq, String msg) {

		// Kind "2" sends the edited text for the given seq.
		String docId = boarderDetailInfo.getDocId();
		if (msg == null) {
			msg = "";
		}
		// commentKind: 2 = 수정
		requestData(new BoardCommentReqMessage(this, this.sessionData, docId, seq, msg, "2"), new BoardCommentResMessage("2"));
	}

	/**
	 * 댓글 삭제
	 * 
	 * @param seq
	 */
	public void reqeustDelete(long seq) {

		// Kind "1" sends an empty message with the seq of the comment to delete.
		String docId = boarderDetailInfo.getDocId();

		// commentKind: 1 = 삭제
		requestData(new BoardCommentReqMessage(this, this.sessionData, docId, String.valueOf(seq), "", "1"), new BoardCommentResMessage("1"));
	}

	private void requestDetailData() {

		// Reloads the post by box id and doc id; its response rebuilds the list in
		// onDataResponseSucess.
		String boxId = boarderDetailInfo != null ? boarderDetailInfo.getBoxId() : "";
		String docId = boarderDetailInfo != null ? boarderDetailInfo.getDocId() : "";
		requestData(new BoardDetailReqMessage(this, this.sessionData, boxId, docId), new BoardDetailResMessage());
	}

	/**
	 * Called from the edit button after the adapter is already editable, so settingCommentEditMode
	 * gets true and puts up the cancel button.
	 */
	private void setEditTextEditMode(final BoarderCommentInfo info) {

		// 수정모드로 왔으면 취소 버튼으로 대치
		settingCommentEditMode(mListAdapter.isEditable());

		((EditText) findViewById(R.id.et_input_msg)).setText(info == null ? null : info.getContent());

		// The 200 ms delay lets the list redraw before scrolling; for example, editing the fifth
		// comment selects position 4 once the rows are laid out.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 수정하기 위해 아이템 클릭한 경우 해당 아이템이 포커스되도록.
				mListView.setSelection(mListAdapter.getPosition(info));
			}
		}, 200);
	}

	private void showProgress(boolean b) {

		if (b) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDataStart(HttpReqMessageHeader reqHeader) {

		super.onDataStart(reqHeader);
		showProgress(true);
	}

	@Override
	protected void onDataResponseSucess(HttpResMessageHeader resHeader) {

		super.onDataResponseSucess(resHeader);

		// Kinds "0" and "1" show a toast and kind "2" shows none, but all three then reload the
		// detail, so the list always reflects the server.
		if (HttpMessageCode.BOARD_COMMENT_CODE == resHeader.getType()) {
			// 댓글 저장, 수정, 삭제 관련 전문일경우.
			BoardCommentResMessage resMsg = (BoardCommentResMessage) resHeader;
			int strId = -1;
			if (resMsg.getCommentKind().equals("0")) {
				// 댓글 등록일 경우
				strId = R.string.success_regist;
			} else if (resMsg.getCommentKind().equals("1")) {
				// 댓글 삭제일 경우.
				strId = R.string.download_file_delete_success;
			}
			if (strId != -1) {
				showToastTypeAlertDialog(strId);
			}
			// 저장, 수정, 삭제가 끝나면 의견 목록을 다시 조회한다.
			requestDetailData();
		} else if (HttpMessageCode.BOARD_DETAIL_CODE == resHeader.getType()) {
			// 게시판 의견 전문일경우.
			BoardDetailResMessage msg = (BoardDetailResMessage) resHeader;
			// The server's detail replaces the stored one, which onBackPressed later returns.
			this.boarderDetailInfo = msg.getBoarderDetailInfo();

			initList(boarderDetailInfo.getListBoarderCommentInfo());
		}

	}

	@Override
	protected void onDataResponseError(HttpResMessageHeader resHeader) {

		super.onDataResponseError(resHeader);
		// Errors only hide the progress bar; edit mode and the typed text stay as they were, so
		// the user can retry.
		this.processError();
	}

	@Override
	protected void onDataException(Exception e) {

		super.onDataException(e);
		this.processError();
	}

	protected void processError() {

		showProgress(false);
	}

	/**
	 * 의견 및 게시물의 Detail 상세 조회 후 list 생성 함수.
	 * 
	 * @param list
	 */
	private void initList(List<BoarderCommentInfo> list) {

		// Every rebuild ends edit mode, so after a successful edit the input is cleared and the
		// row buttons come back.
		showProgress(false);
		settingCommentEditMode(false);

		// The adapter is created once with the first list, and later rebuilds reuse it by clearing
		// and refilling it; a null list leaves it empty.
		if (this.mListAdapter == null) {
			this.mListAdapter = new NoticeListAdapter(this, R.layout.view_list_row_notice_comment, list);
			mListView.setAdapter(this.mListAdapter);
		} else {
			this.mListAdapter.clear();
			if (list != null) {
				this.mListAdapter.addAllItems(list);
			}
		}
		// An empty list swaps the list view for the empty-state view.
		if (this.mListAdapter.isEmpty()) {
			findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			findViewById(R.id.view_empty).setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
		mListAdapter.notifyDataSetChanged();
	}

	/**
	 * Holds edit-mode state: isEditable hides the per-row buttons, and selectObj is the comment
	 * being edited or deleted, which the activity reads when sending.
	 */
	class NoticeListAdapter extends ListArrayAdapter<BoarderCommentInfo> {

		private boolean isEditable = false;
		private BoarderCommentInfo selectObj = null;

		public NoticeListAdapter(Context context, int resource, List<BoarderCommentInfo> objects) {

			super(context, resource, objects);
		}

		@Override
		public void onDrawListView(int position, final BoarderCommentInfo info, View convertView) {

			View commentLayout = convertView.findViewById(R.id.notice_comment_layout);
			TextView tvName = (TextView) commentLayout.findViewById(R.id.notice_comment_name);
			TextView tvDate = (TextView) commentLayout.findViewById(R.id.notice_comment_date);
			TextView tvContent = (TextView) commentLayout.findViewById(R.id.notice_comment_content);
			View buttonLayout = commentLayout.findViewById(R.id.notice_comment_button_layout);
			View btnEdit = buttonLayout.findViewById(R.id.btn_comment_edit);
			View btnDel = buttonLayout.findViewById(R.id.btn_comment_delete);

			// Rows are recycled, so text, buttons and listeners are cleared before the row is
			// filled, and a null item stays blank.
			tvName.setText(null);
			tvDate.setText(null);
			tvContent.setText(null);
			buttonLayout.setVisibility(View.GONE);
			btnEdit.setOnClickListener(null);
			btnDel.setOnClickListener(null);

			if (info == null) {
				return;
			}

			// 이름.
			tvName.setText(info.getUserNm());
			// 날짜.
			tvDate.setText(info.getCreatedDt());
			// 의견 내용.
			tvContent.setText(info.getContent());
			// 의견 내용 아래 수정, 삭제 버튼 영역.
			if (isEditable) {
				// 수정모드일 때는 수정, 삭제 버튼 영역을 보여주지 않는다.
				buttonLayout.setVisibility(View.GONE);

				btnEdit.setTag(null);
				btnEdit.setOnClickListener(null);
				btnDel.setTag(null);
				btnDel.setOnClickListener(null);
			} else {
				buttonLayout.setVisibility(View.VISIBLE);

				// Editing needs both the post to allow comments and the comment to allow editing;
				// the button's parent is what gets shown or hidden.
				if (boarderDetailInfo != null && boarderDetailInfo.isCommentYn() && info.isEditYn()) {
					// 의견에 수정 기능이 있는 경우 수정 버튼 보여줌.
					((View) btnEdit.getParent()).setVisibility(View.VISIBLE);
					btnEdit.setTag(info);
					btnEdit.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Object tag = v.getTag();
							// The tag must hold a comment; otherwise the click is ignored.
							if (tag == null || !(tag instanceof BoarderCommentInfo)) {
								return;
							}
							// The flag is set directly and the rows redrawn, then
							// setEditTextEditMode fills the input and swaps the title button.
							isEditable = true;
							selectObj = (BoarderCommentInfo) tag;
							notifyDataSetChanged();

							setEditTextEditMode(selectObj);
						}
					});
				} else {
					((View) btnEdit.getParent()).setVisibility(View.GONE);
				}
				// Deleting depends only on the comment's own flag, not on whether the post allows
				// comments.
				if (info.isDelYn()) {
					// 의견에 삭제 기능이 있는 경우 삭제 버튼 보여줌.
					((View) btnDel.getParent()).setVisibility(View.VISIBLE);

					btnDel.setTag(info);
					btnDel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Object tag = v.getTag();
							if (tag == null) {
								return;
							}
							// 삭제할 의견을 선택함.
							selectObj = (BoarderCommentInfo) tag;

							// The confirm callback reads selectObj when the user confirms, which
							// is the comment whose delete button was pressed last.
							OnConfirmDialogListener onConfirmDialogListener = new OnConfirmDialogListener() {

								@Override
								public void onConfirmClick(View view, Object data) {

									reqeustDelete(selectObj.getSeq());
								}
							};
							showTwoBtnAlertDialog(R.string.delete_yn, R.string.btn_del, R.string.cancel, R.drawable.icon_delete_selector,
									R.drawable.icon_cancel_selector).setOnConfirmDialogListener(onConfirmDialogListener);
						}
					});
				} else {
					((View) btnDel.getParent()).setVisibility(View.GONE);
				}
			}

			// Only the row whose object is the same instance as selectObj is drawn selected, and
			// every row hides its buttons during editing.
			if (isEditable) {
				// 수정 중인 의견만 선택 상태로 표시.
				if (selectObj == info) {
					tvName.setSelected(true);
					tvContent.setSelected(true);
				} else {
					tvName.setSelected(false);
					tvContent.setSelected(false);
				}
				buttonLayout.setVisibility(View.GONE);
			} else {
				tvName.setSelected(false);
				tvContent.setSelected(false);
			}
		}

		public boolean isEditable() {

			return isEditable;
		}

		/**
		 * Leaving edit mode drops the selected comment, so a later send registers a new comment
		 * instead of editing one.
		 */
		public void setEditable(boolean isEditable) {

			this.isEditable = isEditable;
			if (!this.isEditable) {
				selectObj = null;
			}
			notifyDataSetChanged();
		}

		public BoarderCommentInfo getSelectObjet() {

			return selectObj;
		}
	};
}
