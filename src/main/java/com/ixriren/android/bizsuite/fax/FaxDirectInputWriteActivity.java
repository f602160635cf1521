/*
 * Lets the user enter one fax number as domestic or international and returns it in the form
 * "+code,number". onCreate takes the title from the subject extra, parses any number passed in
 * with FaxNumberStructure to pick the area type and prefill both fields, then calls
 * applyInputBoxType. The area button opens a menu whose choice also goes through
 * applyInputBoxType, which sets faxNumberAreaType. goConfirm reads the fields that match that
 * type, rebuilds the string with getServerUploadFaxNumber and returns it in the launching Intent.
 */
package com.ixriren.android.bizsuite.fax;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriren.android.bizsuite.CommonActivity;
import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.dialog.COptionMenu;
import com.ixriren.android.bizsuite.fax.data.FaxNumberAreaType;
import com.ixriren.android.bizsuite.utils.KeyboardUtils;

/**
 * 직접입력 화면
 * 지역변경시에 입력된 정보의 형식 타입을 변경해야한다.
 */
public class FaxDirectInputWriteActivity extends CommonActivity {
	
	private static final String TAG = FaxDirectInputWriteActivity.class.getSimpleName();
	
	/** 입력받은 주소의 지역타입 */
	private FaxNumberAreaType faxNumberAreaType = FaxNumberAreaType.INLAND;
	
	/** 전달받는 팩스정보 */
	public static final String EXTRA_SUBJECT = "extra_subject";
	/**
	 * The same key carries the prefill number in and the edited number back out.
	 */
	public static final String EXTRA_INPUT_NUMBER = "extra_input_number";
	
	/** 팩스지역 정보 */
	public static final String EXTRA_INPUT_NUMBER_AREA_TYPE = "extra_input_number_area_type";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_confirm);
		super.setGWContent(R.layout.activity_fax_direct_input);
		
		if (sessionData == null) {
			Log.e(TAG, "this.sessionData null~!!");
			return;
		}
		
		// 전달받은 제목으로 타이틀 설정
		Intent intent = getIntent();
		String sSubject = (intent == null ? null : intent.getStringExtra(EXTRA_SUBJECT));
		// A missing or empty subject falls back to the default title string.
		if(sSubject != null && sSubject.length() > 0) {
			super.setGWTitle(sSubject);
		} else {
			super.setGWTitle(R.string.wide_write);
		}
		
		// 내수 전송이 기본.
		faxNumberAreaType = FaxNumberAreaType.INLAND;
		
		FaxNumberStructure faxNumberStructure = new FaxNumberStructure();
		
		// 입력하였던 번호 파싱 및 내수,해외번호 구분
		if(intent != null && intent.hasExtra(EXTRA_INPUT_NUMBER)) {
			String sInputNumber = getIntent().getStringExtra(EXTRA_INPUT_NUMBER);
			if(sInputNumber != null && sInputNumber.length() > 0) {
				// For example, "+1,5551234" parses to country code "1" and number "5551234", which
				// selects INTERNATIONAL.
				faxNumberStructure.parsingFaxNumber(sInputNumber);
				if(faxNumberStructure.isCountryCode() == true) {
					faxNumberAreaType = FaxNumberAreaType.INTERNATIONAL;
				}
			}
		}
		
		EditText etFaxDirectCountryCode = (EditText) findViewById(R.id.et_fax_direct_country_code);
		EditText etFaxDirectInput = (EditText) findViewById(R.id.et_fax_direct_input);
		
		etFaxDirectCountryCode.setFocusable(true);
		etFaxDirectInput.setFocusable(true);
		
		// With no number passed in, both getters return null and the fields start empty.
		etFaxDirectCountryCode.setText(faxNumberStructure.getCountryCode());
		etFaxDirectInput.setText(faxNumberStructure.getFaxNumber());
		
		// 지역명 선택
		findViewById(R.id.btn_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				KeyboardUtils.softKeyboardLuncher(getWindow(), false);

				// 하단 팝업 메뉴 선택 처리
				final COptionMenu coptionMenu = new COptionMenu(FaxDirectInputWriteActivity.this);
				// Each menu item id is the enum's int value, which the click handler maps back
				// through intToFaxNumberAreaType.
				coptionMenu.addMenu(FaxNumberAreaType.INLAND.getValue(), getString(R.string.fax_area_inland));
				coptionMenu.addMenu(FaxNumberAreaType.INTERNATIONAL.getValue(), getString(R.string.fax_area_international));
				coptionMenu.setCOptionMenuListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int id = v.getId();
						// applyInputBoxType ignores a null type, so the current mode stays as it
						// was.
						applyInputBoxType(FaxNumberAreaType.intToFaxNumberAreaType(id));
					}
				});
				coptionMenu.show();
			}
		});
		
		// 입력서식 적용
		applyInputBoxType(faxNumberAreaType);
	}
	
	/**
	 * 입력타입 변경에 따른 화면 변경 처리
	 */
	private void applyInputBoxType(FaxNumberAreaType temFaxNumberAreaType) {
		
		// A null type leaves the stored mode and the fields unchanged.
		if(temFaxNumberAreaType == null) return;
		
		TextView tvAreaType = (TextView) findViewById(R.id.btn_area).findViewById(R.id.tv_area_type);
		EditText etFaxDirectCountryCode = (EditText) findViewById(R.id.et_fax_direct_country_code);
		EditText etFaxDirectInput = (EditText) findViewById(R.id.et_fax_direct_input);
		
		// The type is stored here so that goConfirm later reads the fields that match the mode on
		// screen.
		faxNumberAreaType = temFaxNumberAreaType;
		
		switch(faxNumberAreaType) {
		case INLAND:
			tvAreaType.setText(R.string.fax_area_inland);
			// The country-code field is only hidden, and its text is kept; goConfirm ignores it in
			// this mode.
			etFaxDirectCountryCode.setVisibility(View.GONE);
			etFaxDirectInput.requestFocus();
			break;
		case INTERNATIONAL:
			tvAreaType.setText(R.string.fax_area_international);
			etFaxDirectCountryCode.setVisibility(View.VISIBLE);
			etFaxDirectCountryCode.requestFocus();
			break;
		}

		// The keyboard opens after focus has moved, so it targets the field that was just focused.
		KeyboardUtils.softKeyboardLuncher(getWindow(), true);
	}
	
	/**
	 * 입력된 내용 결과 전달 처리
	 */
	public void goConfirm(View v) {
		
		EditText etFaxDirectCountryCode = (EditText) findViewById(R.id.et_fax_direct_country_code);
		EditText etFaxDirectInput = (EditText) findViewById(R.id.et_fax_direct_input);
		
		FaxNumberStructure faxNumberStructure = new FaxNumberStructure();
		
		// In INLAND mode any country code typed earlier is dropped from the result.
		switch(faxNumberAreaType) {
		case INLAND:
			faxNumberStructure.setFaxNumber(etFaxDirectInput.getText().toString());
			break;
		case INTERNATIONAL:
			faxNumberStructure.setCountryCode(etFaxDirectCountryCode.getText().toString());
			faxNumberStructure.setFaxNumber(etFaxDirectInput.getText().toString());
			break;
		}
		
		// The launching Intent is reused as the result, so its other extras, such as the subject,
		// go back with it and the number extra is overwritten.
		Intent data = getIntent();
		data.putExtra(EXTRA_INPUT_NUMBER_AREA_TYPE, faxNumberAreaType.getValue());
		data.putExtra(EXTRA_INPUT_NUMBER, faxNumberStructure.getServerUploadFaxNumber());
		
		setResult(RESULT_OK, data);
		finish();
	}
	
	/**
	 * The keyboard is hidden before the base class handles the back action.
	 */
	@Override
	public void goBack(View v) {
		KeyboardUtils.softKeyboardLuncher(getWindow(), false);
		super.goBack(v);
	}
	
	/**
	 * 입력받은 팩스정보의 구조
	 */
	class FaxNumberStructure {
		
		/** 국가코드 - '+' 기호를 뺀 값 (예: 82, 1) */
		private String countryCode;
		
		/** 팩스번호 - 국가코드 뺀 번호 */
		private String faxNumber;
		
		/**
		 * Both fields start null until they are parsed or set.
		 */
		public FaxNumberStructure() { }
		
		public FaxNumberStructure(String temFaxNumber) {
			
			parsingFaxNumber(temFaxNumber);
		}
		
		/**
		 * 입력정보 해석
		 */
		public void parsingFaxNumber(String temFaxNumber) {
			
			// A null or empty input leaves both fields as they were.
			if(temFaxNumber == null || temFaxNumber.length() == 0) return;
			
			int findIdxPlus = 0;
			int findIdxComma = 0;
			
			temFaxNumber = temFaxNumber.trim();
			
			// 국가코드 + 처리
			if(temFaxNumber.startsWith("+") == true) findIdxPlus = 1;
			
			// 가장 첫번째에 있는 , 값 검출
			findIdxComma = temFaxNumber.indexOf(",");
			
			// A comma after position 0 splits the code from the number. For "+82,212345",
			// findIdxPlus is 1 and findIdxComma is 3, giving code "82" and number "212345".
			// Without a comma, "+82212345" gives no code and number "82212345". A leading comma,
			// as in ",123", falls through and keeps ",123" as the number.
			if(findIdxComma > 0) {
				// 국가코드
				setCountryCode(temFaxNumber.substring(findIdxPlus, findIdxComma));
				
				// 팩스번호
				setFaxNumber(temFaxNumber.substring(findIdxComma + 1));
			} else {
				// 국가코드
				setCountryCode(null);
				
				// 팩스번호
				setFaxNumber(temFaxNumber.substring(findIdxPlus));
			}
		}
		
		/**
		 * 전송포맷에 맞춰 정보를 생성한다.
		 */
		public String getServerUploadFaxNumber() {
			
			StringBuffer sbServerUpload = new StringBuffer();
			
			// This reverses parsingFaxNumber. Code "82" with number "212345" becomes "+82,212345",
			// while an inland "0212345" stays "0212345". If both parts are empty, the result is
			// "".
			if(countryCode != null && countryCode.length() > 0) {
				sbServerUpload.append("+");
				sbServerUpload.append(countryCode);
				sbServerUpload.append(",");
			}
			
			if(faxNumber != null && faxNumber.length() > 0) {
				sbServerUpload.append(faxNumber);
			}
			
			return sbServerUpload.toString();
		}
		
		/**
		 * Returns true only for a non-empty code; this is what onCreate uses to choose
		 * international mode.
		 */
		public boolean isCountryCode() {
			
			if(countryCode == null || countryCode.length() == 0) return false;
			else return true;
		}
		
		public boolean isFaxNumber() {
			
			if(faxNumber == null || faxNumber.length() == 0) return false;
			else return true;
		}
		
		public String getCountryCode() {
			return countryCode;
		}

		public void setCountryCode(String countryCode) {
			this.countryCode = countryCode;
		}

		public String getFaxNumber() {
			return faxNumber;
		}

		public void setFaxNumber(String faxNumber) {
			this.faxNumber = faxNumber;
		}
	}
}
