/*
 * A full-width dialog pinned to the bottom of the screen lets the user pick date or time parts on
 * number wheels, and it hands back a Calendar when the user confirms. The type given at
 * construction decides, in createWheelView, which wheels are built and how long mResultValue is.
 * Each wheel gets a fixed view id, and the shared changeListener uses that id to route the
 * selected index into the slot of mResultValue that the type reserves for it. On confirm,
 * getResultCalendar writes those slots into the shared calendar field and passes it to the
 * OnConfirmListener. Wheels take their ranges and starting positions from calendar when onCreate
 * builds them, so setCalendar and setTitle must be called before the dialog is first shown.
 */
package com.ixriren.android.bizsuite.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.view.wheel.OnWheelChangedListener;
import com.ixriren.android.bizsuite.view.wheel.WheelView;
import com.ixriren.android.bizsuite.view.wheel.adapter.ArrayWheelAdapter;
import com.ixriren.android.bizsuite.view.wheel.adapter.NumericWheelAdapter;

import java.util.Calendar;

/**
 * Wheelview를 다이얼로그로 보여주고 선택된 시간을 기록하는 클래스.
 * 타입지정하여 타입에 맞는 위젯을 생성.
 */
public class COptionWheelView extends Dialog {
    /**
     * 
     * @description 확인버튼 클릭시 실행될 콜백
     */
    public interface OnConfirmListener {
        /**
         * Receives the dialog's own calendar field after the chosen values are written into it, so
         * each confirm passes the same instance.
         */
        public void setResult(Calendar c);
    }

    /**
     * Used to build the wheels and adapters, to look up the window service and to resolve title
     * resource ids.
     */
    private Context mContext = null;

    /**
     * 사용할 타입을 지정, createWheeView에서 보여줄 타입을 결정.
     */
    private int mType = -1;
    /**
     * Read only by the confirm button; while it is null, confirm does nothing.
     */
    private OnConfirmListener mListener = null;

    /**
     * Calendar 계산 연산 변수
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * 타입을 정의
     */
    /** type 1 - yyyy mm dd hh mm */
    public final static int TYPE_WHEELVIEW_01 = 1;
    /** type 2 - yyyy mm dd */
    public final static int TYPE_WHEELVIEW_02 = 2;
    /** type 3 - weekofmonth dayofweek */
    public final static int TYPE_WHEELVIEW_03 = 3;
    /** type 4 - 요일 */
    public final static int TYPE_WHEELVIEW_04 = 4;
    /** type 5 - 일 */
    public final static int TYPE_WHEELVIEW_05 = 5;
    /** type 6 - mm dd */
    public final static int TYPE_WHEELVIEW_06 = 6;
    /** type 7 - yyyy */
    public final static int TYPE_WHEELVIEW_07 = 7;
    /** type 8 - yyyyMM */
    public final static int TYPE_WHEELVIEW_08 = 8;
    /** type 9 - yyyy MM dd hh */
    public final static int TYPE_WHEELVIEW_09 = 9;

    /**
     * Labels for the day-of-week wheel, ordered from Sunday, so that a wheel index plus
     * Calendar.SUNDAY gives the DAY_OF_WEEK value.
     */
    private String[] mWeek = { "일요일", "월요일", "화요일", "수요일", "목요일", "금요일", "토요일" };

    /**
     * Held until onCreate copies it into the title TextView; stays null unless setTitle is called.
     */
    private CharSequence mTitle = null;

    /**
     * 타입별 변수리턴 배열
     * 
     * ex) mType = 1; -> type 1 yyyy mm dd hh mm 선택시 mResultValue[0](yyyy), index 1(mm), index 2(dd), index 3(hh), index 4(mm) 의 값을 담는다.
     */
    private int[] mResultValue = null;

    /** Callback receives when the number was changed */
    private OnWheelChangedListener changeListener = new OnWheelChangedListener() {
        // Routes by the view id the builders assigned: 1 year, 2 month, 4 week of month, 5 day, 7
        // day of week, 11 hour, 12 minute. The slot written for an id depends on mType, because
        // the same wheel sits at different positions in different types.
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            switch (wheel.getId()) {
            // Every type with a year wheel keeps the year index (year minus 2000) in slot 0.
            case 1:
                mResultValue[0] = newValue;
                break;
            case 2:
                // Type 8 has only year and month wheels, so this lookup returns null there and
                // updateDayWheelView returns at once.
                WheelView mDayWheelView = (WheelView) findViewById(5);

                // Works on a copy, so recalculating the day range leaves the shared calendar
                // untouched until confirm.
                Calendar tmp = (Calendar) calendar.clone();
                // Slot holding the day index: type 6 stores month then day, while the year-based
                // types store year, month, day.
                int daySlot = (mType == TYPE_WHEELVIEW_06) ? 1 : 2;
                // Day 1 is set before the month so that a day such as the 31st can't roll the copy
                // into the next month; otherwise 31 January moved to February would become early
                // March.
                tmp.set(Calendar.DAY_OF_MONTH, 1);
                // Type 6 has no year wheel, so the copy keeps the calendar's own year.
                if (mType != TYPE_WHEELVIEW_06)
                    tmp.set(Calendar.YEAR, mResultValue[0] + 2000);
                // newValue is the wheel index 0–11, which equals the Calendar.MONTH value.
                tmp.set(Calendar.MONTH, newValue);
                // Clamps the chosen day to the new month's length: with the 31st chosen (index 30)
                // and February 2023 picked, min(31, 28) gives the 28th.
                if (mResultValue.length > daySlot)
                    tmp.set(Calendar.DAY_OF_MONTH,
                            Math.min(mResultValue[daySlot] + 1, tmp.getActualMaximum(Calendar.DAY_OF_MONTH)));

                // Rebuilds the day wheel so its range matches the new month.
                updateDayWheelView(mDayWheelView, tmp);

                // The month index goes to slot 1 for the year-based types and to slot 0 for type
                // 6, which starts with the month.
                if (mType == TYPE_WHEELVIEW_01)
                    mResultValue[1] = newValue;
                else if (mType == TYPE_WHEELVIEW_02)
                    mResultValue[1] = newValue;
                else if (mType == TYPE_WHEELVIEW_06)
                    mResultValue[0] = newValue;
                else if (mType == TYPE_WHEELVIEW_08)
                    mResultValue[1] = newValue;
                else if (mType == TYPE_WHEELVIEW_09)
                    mResultValue[1] = newValue;

                break;
            // The week wheel exists only in type 3, where it fills the first slot.
            case 4:
                mResultValue[0] = newValue;
                break;
            // The day index (day minus 1) comes after year and month in types 1, 2 and 9, stands
            // alone in type 5 and follows the month in type 6.
            case 5:
                if (mType == TYPE_WHEELVIEW_01)
                    mResultValue[2] = newValue;
                else if (mType == TYPE_WHEELVIEW_02)
                    mResultValue[2] = newValue;
                else if (mType == TYPE_WHEELVIEW_05)
                    mResultValue[0] = newValue;
                else if (mType == TYPE_WHEELVIEW_06)
                    mResultValue[1] = newValue;
                else if (mType == TYPE_WHEELVIEW_09)
                    mResultValue[2] = newValue;
                break;
            // The day-of-week index is the second slot in type 3, after the week, and the only
            // slot in type 4.
            case 7:
                if (mType == TYPE_WHEELVIEW_03)
                    mResultValue[1] = newValue;
                else if (mType == TYPE_WHEELVIEW_04)
                    mResultValue[0] = newValue;
                break;
            // The hour wheel appears in types 1 and 9 and the minute wheel only in type 1, both
            // after year, month and day.
            case 11:
                mResultValue[3] = newValue;
                break;
            case 12:
                mResultValue[4] = newValue;
                break;
            }
        }
    };

    /**
     * Defaults to type 2: year, month and day.
     */
    public COptionWheelView(Context context) {
        this(context, TYPE_WHEELVIEW_02);
    }

    /**
     * The second argument is stored as the wheel type and is not passed to Dialog; the base dialog
     * is built with the default theme.
     */
    public COptionWheelView(Context context, int theme) {
        super(context);

        mContext = context;
        mType = theme;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because window features can't be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The layout must provide the title, the two buttons and layout_wheelview, which are
        // looked up here and in createWheelView.
        setContentView(R.layout.layout_wheelview);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();

        // Pixel width of the default display, applied below so the dialog spans the screen, with
        // bottom gravity and a transparent background.
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getMetrics(metrics);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        getWindow().setAttributes(lp);

        // The title is applied only here, so a title set after creation isn't shown.
        if (mTitle != null)
            ((TextView) findViewById(R.id.title)).setText(mTitle);

        // Closes without calling the listener, so the calendar keeps its values.
        findViewById(R.id.btn_wheelview_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancel();
            }
        });

        findViewById(R.id.btn_wheelview_confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without a listener the click is ignored and the dialog stays open; otherwise the
                // calendar is filled from the slots before dismissing.
                if (mListener != null) {
                    mListener.setResult(getResultCalendar());
                    dismiss();
                }
            }
        });

        // Runs after setContentView, because createWheelView looks up layout_wheelview in the
        // content.
        createWheelView(mType);
    }

    /**
     * Wheel View에서 사용할 Calendar setting
     * 
     * @param c
     */
    public void setCalendar(Calendar c) {
        // A null calendar leaves the current value in place.
        if (c == null) {
            return;
        }
        setCalendar(c.getTimeInMillis());
    }

    /**
     * @param milliseconds
     */
    public void setCalendar(long milliseconds) {
        // Zero and negative times are ignored, so the epoch and earlier instants can't be set this
        // way.
        if (milliseconds <= 0) {
            return;
        }
        if (calendar == null) {
            return;
        }
        // Only the shared calendar changes; wheels that are already built keep their positions and
        // ranges.
        calendar.setTimeInMillis(milliseconds);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog's title handling: the text is only stored, for onCreate to put into the
        // layout's own title view.
        mTitle = title;
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string at once through the stored context.
        mTitle = mContext.getString(titleId);
    }

    /**
     * 리턴할 Calendar 결과 설정 yyyy mm dd hh mm 값을 가지고 캘린더 데이터를 리턴
     * 
     * @return
     */
    private Calendar getResultCalendar() {
        // Converts indices back into values: year index plus 2000, day index plus 1, day-of-week
        // index plus Calendar.SUNDAY, while month, hour and minute indices are used as they are.
        // Fields that a type has no wheel for keep what calendar held; type 7, for example,
        // changes only the year. For a type outside 1–9 nothing is written.
        switch (mType) {
        case TYPE_WHEELVIEW_01:
            calendar.set(Calendar.YEAR, mResultValue[0] + 2000);
            calendar.set(Calendar.MONTH, mResultValue[1]);
            calendar.set(Calendar.DATE, mResultValue[2] + 1);
            calendar.set(Calendar.HOUR_OF_DAY, mResultValue[3]);
            calendar.set(Calendar.MINUTE, mResultValue[4]);
            break;
        case TYPE_WHEELVIEW_02:
            calendar.set(Calendar.YEAR, mResultValue[0] + 2000);
            calendar.set(Calendar.MONTH, mResultValue[1]);
            calendar.set(Calendar.DATE, mResultValue[2] + 1);
            break;
        // The week number is taken straight from slot 0, the week wheel's index, with no offset.
        case TYPE_WHEELVIEW_03:
            calendar.set(Calendar.WEEK_OF_MONTH, mResultValue[0]);
            calendar.set(Calendar.DAY_OF_WEEK, mResultValue[1] + Calendar.SUNDAY);
            break;

        case TYPE_WHEELVIEW_04:
            calendar.set(Calendar.DAY_OF_WEEK, mResultValue[0] + Calendar.SUNDAY);
            break;
        case TYPE_WHEELVIEW_05:
            calendar.set(Calendar.DAY_OF_MONTH, mResultValue[0] + 1);
            break;
        case TYPE_WHEELVIEW_06:
            calendar.set(Calendar.MONTH, mResultValue[0]);
            calendar.set(Calendar.DAY_OF_MONTH, mResultValue[1] + 1);
            break;
        case TYPE_WHEELVIEW_07:
            calendar.set(Calendar.YEAR, mResultValue[0] + 2000);
            break;

        case TYPE_WHEELVIEW_08:
            calendar.set(Calendar.YEAR, mResultValue[0] + 2000);
            calendar.set(Calendar.MONTH, mResultValue[1]);
            break;

        case TYPE_WHEELVIEW_09:
            calendar.set(Calendar.YEAR, mResultValue[0] + 2000);
            calendar.set(Calendar.MONTH, mResultValue[1]);
            calendar.set(Calendar.DATE, mResultValue[2] + 1);
            calendar.set(Calendar.HOUR_OF_DAY, mResultValue[3]);
            break;

        }

        return calendar;
    }

    /**
     * 보여줄 타입과 데이터 갯수 지정
     * 
     * @param type
     */
    public void createWheelView(int type) {
        // Each case sizes mResultValue to its number of wheels and adds the wheels left to right
        // in the order that changeListener's slot numbers assume. A type outside 1–9 adds nothing
        // and leaves mResultValue null.
        LinearLayout root = (LinearLayout) findViewById(R.id.layout_wheelview);
        switch (type) {
            case TYPE_WHEELVIEW_01:
                // Five slots: year, month, day, hour, minute.
                mResultValue = new int[5];
                root.addView(getYearWheelView());
                root.addView(getMonthWheelView());
                root.addView(getDayWheelView());
                root.addView(getHourWheelView());
                root.addView(getMinWheelView());
                break;
            case TYPE_WHEELVIEW_02:
                mResultValue = new int[3];
                root.addView(getYearWheelView());
                root.addView(getMonthWheelView());
                root.addView(getDayWheelView());
                break;
            case TYPE_WHEELVIEW_03:
                mResultValue = new int[2];
                root.addView(getWeekWheelView());
                root.addView(getDayOfWeekWheelView());
                break;
            case TYPE_WHEELVIEW_04:
                mResultValue = new int[1];
                root.addView(getDayOfWeekWheelView());
                break;
            case TYPE_WHEELVIEW_05:
                mResultValue = new int[1];
                root.addView(getDayWheelView());
                break;
            case TYPE_WHEELVIEW_06:
                mResultValue = new int[2];
                root.addView(getMonthWheelView());
                root.addView(getDayWheelView());
                break;
            case TYPE_WHEELVIEW_07:
                mResultValue = new int[1];
                root.addView(getYearWheelView());
                break;
            case TYPE_WHEELVIEW_08:
                System.out.println("yyyyMM!!!!!!!");
                mResultValue = new int[2];
                root.addView(getYearWheelView());
                root.addView(getMonthWheelView());
                break;
            case TYPE_WHEELVIEW_09:
                // Like type 1 without the minute wheel, so four slots.
                mResultValue = new int[4];
                root.addView(getYearWheelView());
                root.addView(getMonthWheelView());
                root.addView(getDayWheelView());
                root.addView(getHourWheelView());
                break;
        }
    }

    /**
     * Year WheelView
     * 
     * @return View
     */
    private View getYearWheelView() {
        WheelView mYearWheelView = new WheelView(mContext);
        // Id 1 sends this wheel's changes to slot 0 in changeListener.
        mYearWheelView.setId(1);

        // Items run from 2000 to 2100, so the index is the year minus 2000; 2024 selects index 24.
        NumericWheelAdapter ya = new NumericWheelAdapter(mContext, 2000, 2100, "%04d년");
        ya.setItemResource(R.layout.wheel_text_item);
        ya.setItemTextResource(R.id.text);

        mYearWheelView.setViewAdapter(ya);
        mYearWheelView.addChangingListener(changeListener);
        mYearWheelView.setCurrentItem(calendar.get(Calendar.YEAR) - 2000);
        return mYearWheelView;
    }

    /**
     * Month WheelView
     * 
     * @return View
     */
    private View getMonthWheelView() {
        /** MONTH */
        int mMonthMin = calendar.getActualMinimum(Calendar.MONTH) + 1;
        // Calendar.MONTH runs 0–11, so the labels become 1–12 while the index still equals
        // Calendar.MONTH; March (2) shows as 03 at index 2.
        int mMonthMax = calendar.getActualMaximum(Calendar.MONTH) + 1;

        WheelView mMonthWheelView = new WheelView(mContext);
        // Id 2 makes changeListener rebuild the day wheel whenever the month moves.
        mMonthWheelView.setId(2);

        NumericWheelAdapter ma = new NumericWheelAdapter(mContext, mMonthMin, mMonthMax, "%02d월");
        // Types 5 and 6 use the wide item layout; all other types use the standard one.
        if (mType != TYPE_WHEELVIEW_05 && mType != TYPE_WHEELVIEW_06) {
            ma.setItemResource(R.layout.wheel_text_item);
            ma.setItemTextResource(R.id.text);
        } else {
            ma.setItemResource(R.layout.wheel_text_item_wide);
            ma.setItemTextResource(R.id.text);
        }

        mMonthWheelView.setViewAdapter(ma);
        mMonthWheelView.addChangingListener(changeListener);
        mMonthWheelView.setCurrentItem(calendar.get(Calendar.MONTH));

        return mMonthWheelView;
    }

    /**
     * DAY WheelView
     * 
     * @return View
     */
    private View getDayWheelView() {
        /** DAY */
        int mDayMin = calendar.getActualMinimum(Calendar.DATE);
        // The range is the length of the calendar's current month, for example 1–30 for April.
        int mDayMax = calendar.getActualMaximum(Calendar.DATE);

        WheelView mDayWheelView = new WheelView(mContext);
        // changeListener also uses id 5 to find this wheel when it must be replaced.
        mDayWheelView.setId(5);

        NumericWheelAdapter da = new NumericWheelAdapter(mContext, mDayMin, mDayMax, "%02d일");
        if (mType != TYPE_WHEELVIEW_05 && mType != TYPE_WHEELVIEW_06) {
            da.setItemResource(R.layout.wheel_text_item);
            da.setItemTextResource(R.id.text);
        } else {
            da.setItemResource(R.layout.wheel_text_item_wide);
            da.setItemTextResource(R.id.text);
        }
        mDayWheelView.setViewAdapter(da);
        mDayWheelView.addChangingListener(changeListener);
        // The index is the day minus 1, so the 15th is index 14.
        mDayWheelView.setCurrentItem(calendar.get(Calendar.DATE) - 1);

        return mDayWheelView;
    }

    /**
     * 현재 선택된 월의 일수를 변경해주는 메소드
     * 
     * @param view
     * @param c
     */
    private void updateDayWheelView(WheelView view, Calendar c) {
        // Receives the result of findViewById(5), which is null for types without a day wheel.
        if (view == null)
            return;

        LinearLayout root = (LinearLayout) findViewById(R.id.layout_wheelview);

        // The replacement below reuses id 5, so the next month change finds it again.
        if (view.isShown()) {
            root.removeView(view);
        }

        /** DAY */
        int mDayMin = c.getActualMinimum(Calendar.DATE);
        // The bounds come from the clamped copy built in changeListener, not from the shared
        // calendar.
        int mDayMax = c.getActualMaximum(Calendar.DATE);

        WheelView mDayWheelView = new WheelView(mContext);
        mDayWheelView.setId(5);

        NumericWheelAdapter da = new NumericWheelAdapter(mContext, mDayMin, mDayMax, "%02d일");
        if (mType != TYPE_WHEELVIEW_05 && mType != TYPE_WHEELVIEW_06) {
            da.setItemResource(R.layout.wheel_text_item);
            da.setItemTextResource(R.id.text);
        } else {
            da.setItemResource(R.layout.wheel_text_item_wide);
            da.setItemTextResource(R.id.text);
        }
        mDayWheelView.setViewAdapter(da);
        mDayWheelView.addChangingListener(changeListener);
        // Selects the copy's day, which is the chosen day limited to the length of the new month.
        mDayWheelView.setCurrentItem(c.get(Calendar.DATE) - 1);
        // 일 뒤에 다른 휠이 있는 타입은 원래 위치(연, 월 다음)에 다시 넣는다
        if (mType == TYPE_WHEELVIEW_01 || mType == TYPE_WHEELVIEW_09)
            root.addView(mDayWheelView, 2);
        else
            root.addView(mDayWheelView);
    }

    /**
     * WEEK WheelView
     * 
     * @return View
     */
    private View getWeekWheelView() {
        /** WEEK */
        int mWeekMin = calendar.getActualMinimum(Calendar.WEEK_OF_MONTH);
        // Number of weeks in the calendar's current month, which depends on the month and on the
        // calendar's first-day-of-week settings.
        int mWeekMax = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);

        WheelView mWeekWheelView = new WheelView(mContext);
        // Id 4 maps to slot 0 in changeListener.
        mWeekWheelView.setId(4);

        NumericWheelAdapter wa = new NumericWheelAdapter(mContext, mWeekMin, mWeekMax, "%01d번째 주");
        wa.setItemResource(R.layout.wheel_text_item_wide);
        wa.setItemTextResource(R.id.text);

        mWeekWheelView.setViewAdapter(wa);
        mWeekWheelView.addChangingListener(changeListener);
        // Labels run from the actual minimum to the actual maximum, and the index comes straight
        // from WEEK_OF_MONTH.
        mWeekWheelView.setCurrentItem(calendar.get(Calendar.WEEK_OF_MONTH));

        return mWeekWheelView;
    }

    /**
     * HOUR WheelView
     * 
     * @return View
     */
    private View getHourWheelView() {
        /** HOUR */
        int mHourMin = calendar.getActualMinimum(Calendar.HOUR_OF_DAY);
        int mHourMax = calendar.getActualMaximum(Calendar.HOUR_OF_DAY);

        WheelView mHourWheelView = new WheelView(mContext);
        // Hours run 0–23, so the index equals HOUR_OF_DAY, and getResultCalendar uses it without
        // an offset.
        mHourWheelView.setId(11);

        NumericWheelAdapter ha = new NumericWheelAdapter(mContext, mHourMin, mHourMax, "%02d시");
        ha.setItemResource(R.layout.wheel_text_item);
        ha.setItemTextResource(R.id.text);

        mHourWheelView.setViewAdapter(ha);
        mHourWheelView.addChangingListener(changeListener);
        mHourWheelView.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));

        return mHourWheelView;
    }

    /**
     * MIN WheelView
     * 
     * @return View
     */
    private View getMinWheelView() {
        /** MIN */
        int mMinMin = calendar.getActualMinimum(Calendar.MINUTE);
        int mMinMax = calendar.getActualMaximum(Calendar.MINUTE);

        WheelView mMinWheelView = new WheelView(mContext);
        // Id 12 writes slot 4; minutes run 0–59, so the index equals MINUTE.
        mMinWheelView.setId(12);

        NumericWheelAdapter ia = new NumericWheelAdapter(mContext, mMinMin, mMinMax, "%02d분");
        ia.setItemResource(R.layout.wheel_text_item);
        ia.setItemTextResource(R.id.text);

        mMinWheelView.setViewAdapter(ia);
        mMinWheelView.addChangingListener(changeListener);
        mMinWheelView.setCurrentItem(calendar.get(Calendar.MINUTE));

        return mMinWheelView;
    }

    /**
     * DAY OF WEEK WheelView
     * 
     * @return View
     */
    private View getDayOfWeekWheelView() {
        WheelView mDayOfWeekWheelView = new WheelView(mContext);
        // Id 7 writes slot 1 in type 3 and slot 0 in type 4.
        mDayOfWeekWheelView.setId(7);

        ArrayWheelAdapter<String> da = new ArrayWheelAdapter<String>(mContext, mWeek);
        if (mType == TYPE_WHEELVIEW_04) {
            da.setItemResource(R.layout.wheel_text_item_wide);
            da.setItemTextResource(R.id.text);
        } else {
            da.setItemResource(R.layout.wheel_text_item);
            da.setItemTextResource(R.id.text);
        }

        mDayOfWeekWheelView.setViewAdapter(da);
        mDayOfWeekWheelView.addChangingListener(changeListener);
        // Sunday (1) becomes index 0 and Saturday (7) becomes index 6, matching the order of
        // mWeek.
        mDayOfWeekWheelView.setCurrentItem(calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY);

        return mDayOfWeekWheelView;
    }

    /**
     * 설정값 변화시에 호출
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the full display width in the same way as onCreate, so the dialog keeps
        // spanning the screen.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        getWindow().setAttributes(lp);
    }
}
