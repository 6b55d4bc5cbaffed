/*
 * Sizes and wires the slide-menu views on the hosting activity, then toggles which of them accept
 * clicks and which brace images show. setSlideMenu must run first, because it looks up and stores
 * the two brace images, the brace switch and the shift-car scroller. Every other method except
 * setShiftCarClickable dereferences those fields. openShiftBrace and closeShiftBrace flip the
 * clickable state of the switch, the cars and the first brace together. changeShiftBrace, also
 * reached through onSelect, swaps both brace images to the pair for a car kind.
 */
package jp.com.jallebex;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import jp.com.jallebex.data.ShiftCarData;

/**
 * Swaps the two brace images and controls which switch, car and menu views accept clicks. mContext
 * must be a JalleBexActivity, because every view lookup casts it.
 */
public class ShiftBrace {
	/**
	 * After the cast, the same object also serves as the one click listener for the first brace,
	 * the brace switch and every car view.
	 */
	private Context mContext;
	private ImageView imgShiftBraceSW; //シフトスイッチ
	/**
	 * Both brace images stay null until setSlideMenu assigns them. Only imgBrace1 gets a listener
	 * and clickable toggling; imgBrace2 only ever changes its picture.
	 */
	private ImageView imgBrace1; 
	private ImageView imgBrace2; 
	private HorizontalScrollView hsvShiftCar;
	
	//シフトブレース SW
	public int[] mShiftBraceIDArray = new int[]{
		R.id.shiftbrace_sw_0_0, R.id.shiftbrace_sw_1_0, R.id.shiftbrace_sw_2_0, R.id.shiftbrace_sw_3_0, R.id.shiftbrace_sw_4_0,
		R.id.shiftbrace_sw_0_1, R.id.shiftbrace_sw_1_1, R.id.shiftbrace_sw_2_1, R.id.shiftbrace_sw_3_1, R.id.shiftbrace_sw_4_1,
		R.id.shiftbrace_sw_0_2, R.id.shiftbrace_sw_1_2, R.id.shiftbrace_sw_2_2, R.id.shiftbrace_sw_3_2, R.id.shiftbrace_sw_4_2,
		R.id.shiftbrace_sw_0_3, R.id.shiftbrace_sw_1_3, R.id.shiftbrace_sw_2_3, R.id.shiftbrace_sw_3_3, R.id.shiftbrace_sw_4_3,
		R.id.shiftbrace_sw_0_4, R.id.shiftbrace_sw_1_4, R.id.shiftbrace_sw_2_4, R.id.shiftbrace_sw_3_4, R.id.shiftbrace_sw_4_4,
		R.id.shiftbrace_sw_0_5, R.id.shiftbrace_sw_1_5, R.id.shiftbrace_sw_2_5, R.id.shiftbrace_sw_3_5, R.id.shiftbrace_sw_4_5,
	};
	//シフトカー ドライバー
	public int[] mShiftCarIDArray = new int[]{
		R.id.shift_speed,		R.id.shift_wild,		R.id.shift_technic,
		R.id.shift_maxflare,	R.id.shift_funkyspike,	R.id.shift_midnightshadow,
		R.id.shift_justicehunter,	R.id.shift_spinmixer,	R.id.shift_massivemonster,
		R.id.shift_dreamvegas,	R.id.shift_rumbledump,	R.id.shift_maddoctor,
	};
	
	//シフトカー別の画像設定
	public ShiftCarData[] mShiftCarData  = new ShiftCarData[] {
		new ShiftCarData(R.id.shift_speed,Const.SHIFT_SPEED,//speed
								R.drawable.brace_speed1_1,R.drawable.brace_speed1_2,
								R.drawable.brace_speed2_1,R.drawable.brace_speed2_2),
		new ShiftCarData(R.id.shift_wild,Const.SHIFT_WILD,//wild
								R.drawable.brace_wild1_1,R.drawable.brace_wild1_2,
								R.drawable.brace_wild2_1,R.drawable.brace_wild2_2),
		new ShiftCarData(R.id.shift_technic,Const.SHIFT_TECHNIC,//tech
								R.drawable.brace_technic1_1,R.drawable.brace_technic1_2,
								R.drawable.brace_technic2_1,R.drawable.brace_technic2_2),
		new ShiftCarData(R.id.shift_maxflare,Const.SHIFT_MAX_FLARE,
								R.drawable.brace_maxflare1_1,R.drawable.brace_maxflare1_2,
								R.drawable.brace_maxflare2_1,R.drawable.brace_maxflare2_2),
		new ShiftCarData(R.id.shift_funkyspike,Const.SHIFT_FUNKY_SPIKE,
								R.drawable.brace_funkyspike1_1,R.drawable.brace_funkyspike1_2,
								R.drawable.brace_funkyspike2_1,R.drawable.brace_funkyspike2_2),
		new ShiftCarData(R.id.shift_midnightshadow,Const.SHIFT_MIDNIGHT_SHADOW,
								R.drawable.brace_midnightshadow1_1,R.drawable.brace_midnightshadow1_2,
								R.drawable.brace_midnightshadow2_1,R.drawable.brace_midnightshadow2_2),
		new ShiftCarData(R.id.shift_justicehunter,Const.SHIFT_JUSTICE_HUNTER,
								R.drawable.brace_justicehunter1_1,R.drawable.brace_justicehunter1_2,
								R.drawable.brace_justicehunter2_1,R.drawable.brace_justicehunter2_2),
		new ShiftCarData(R.id.shift_spinmixer,Const.SHIFT_SPIN_MIXER,
								R.drawable.brace_spinmixer1_1,R.drawable.brace_spinmixer1_2,
								R.drawable.brace_spinmixer2_1,R.drawable.brace_spinmixer2_2),
		new ShiftCarData(R.id.shift_massivemonster,Const.SHIFT_MASSIVE_MONSTER,
								R.drawable.brace_massivemonster1_1,R.drawable.brace_massivemonster1_2,
								R.drawable.brace_massivemonster2_1,R.drawable.brace_massivemonster2_2),
		new ShiftCarData(R.id.shift_dreamvegas,Const.SHIFT_DREAM_VEGAS,
								R.drawable.brace_dreamvegas1_1,R.drawable.brace_dreamvegas1_2,
								R.drawable.brace_dreamvegas2_1,R.drawable.brace_dreamvegas2_2),
		new ShiftCarData(R.id.shift_rumbledump,Const.SHIFT_RUMBLE_DUMP,
								R.drawable.brace_rumbledump1_1,R.drawable.brace_rumbledump1_2,
								R.drawable.brace_rumbledump2_1,R.drawable.brace_rumbledump2_2),
		new ShiftCarData(R.id.shift_maddoctor,Const.SHIFT_MAD_DOCTOR,
								R.drawable.brace_maddoctor1_1,R.drawable.brace_maddoctor1_2,
								R.drawable.brace_maddoctor2_1,R.drawable.brace_maddoctor2_2),
	};

	
	/**
	 * This is one of the thirty switch ids above, and the only switch given a click listener; the
	 * others are only resized.
	 */
	private final int mShiftBraceSWId = R.id.shiftbrace_sw_1_3;//ドラカドシフトブレースSW

	public ShiftBrace(Context context) {
		mContext = context;
	}
	/**
	 * シフトカーのクリックサセット
	 * @param bClickable
	 */
	public void setShiftCarClickable(boolean bClickable){
		//各カードに対してクリックの実装
		int nSize = mShiftCarIDArray.length;
		
		// Each lookup goes through the activity, so an id missing from the current layout yields
		// null and throws at setClickable.
		for (int i=0;i < nSize; i++){
			ImageView imgDriver = ((JalleBexActivity)mContext).findViewById(mShiftCarIDArray[i]);
			imgDriver.setClickable(bClickable);
		}
	}
	/**
	 * 開閉メニュー設定
	 */
	public void setSlideMenu() {
		//MENUのサイズ取得
		final float scale = mContext.getResources().getDisplayMetrics().density;
		//メニューの横幅はdp固定
		int nMenuWidth = (int)(200 * scale + 0.5f);
		//画像の縦幅（固定値を算出）
		float fCalc = (float)nMenuWidth / 270;
		// Keeps a 270:153 aspect ratio against the 200dp width. At density 2.0 the width is 400px,
		// fCalc is about 1.4815 and the height rounds to 227px. Only the height is written to the
		// views.
		int nMenuHeight = (int)(153 * fCalc + 0.5f);
		
		imgBrace1 = ((JalleBexActivity)mContext).findViewById(R.id.brace_1);
		imgBrace1.getLayoutParams().height = nMenuHeight;
		imgBrace1.setOnClickListener((JalleBexActivity)mContext);
		// setOnClickListener makes a view clickable, so disabling must come after it; this leaves
		// the brace inert until openShiftBrace.
		imgBrace1.setClickable(false);
		
		imgBrace2 = ((JalleBexActivity)mContext).findViewById(R.id.brace_2);
		imgBrace2.getLayoutParams().height = nMenuHeight;
		//imgShiftBraceSWをnBraceSWWidthとする
		int nBraceSWWidth = (int)(40 * scale + 0.5f);
		//高さの固定
		fCalc = (float)nBraceSWWidth / 54;
		// Uses the same scaling for the switch with a 54:51 ratio against 40dp; at density 2.0,
		// 80px wide gives 76px high.
		int nBraceSWHeight = (int)(51 * fCalc + 0.5f);
		
		//各ブレースに対して実装
		int nSize = mShiftBraceIDArray.length;
		// Every one of the thirty switch views gets the same height, though only one of them is
		// wired for clicks below.
		for (int i=0;i < nSize; i++){
			ImageView imgBraceSW = ((JalleBexActivity)mContext).findViewById(mShiftBraceIDArray[i]);
			imgBraceSW.getLayoutParams().height = nBraceSWHeight;
		}
		
		imgShiftBraceSW = ((JalleBexActivity)mContext).findViewById(mShiftBraceSWId);
		imgShiftBraceSW.setOnClickListener((JalleBexActivity)mContext);
		imgShiftBraceSW.setClickable(false);
		//各シフトカーにクリックリスナーを設定
		nSize = mShiftCarIDArray.length;
		
		for (int i=0;i < nSize; i++){
			ImageView imgDriver = ((JalleBexActivity)mContext).findViewById(mShiftCarIDArray[i]);
			imgDriver.setOnClickListener((JalleBexActivity)mContext);
		}
		// Runs after the loop above because attaching the listeners made every car clickable; this
		// puts them back in the closed state.
		setShiftCarClickable(false);
		hsvShiftCar = ((JalleBexActivity)mContext).findViewById(R.id.shift_car);
	}
	
	/**
	 * シフトブレース表示
	 */
	public void openShiftBrace(){
		// 0.ブレーススイッチ押下可能
		setClickableShiftSwitch(true);
		// 1.各ドカドラに対して選択可能
		setShiftCarClickable(true);
		// 2.メニューList押下可能化
		imgBrace1.setClickable(true);
		// 3.シフトカーの選択枠をshow!
		hideShiftCar(false);
	}
	/**
	 * シフトブレース非表示
	 */
	public void closeShiftBrace(){
		// 0.ブレーススイッチ押下不可
		setClickableShiftSwitch(false);
		// 1.各ドカドラに対して選択NG
		setShiftCarClickable(false);
		// 2.メニューList押下可能化NG
		imgBrace1.setClickable(false);
	}
	/**
	 * ドカドラを選択した場合ブレースを閉じた状態の画像にする
	 */
	public void onSelect(final int nShiftCar){
		// onSelect never asks for the open pair, so a selection always shows the closed brace
		// images.
		changeShiftBrace(nShiftCar,false);
	}
	
	/**
	 * シフトカーを隠す
	 */
	public void hideShiftCar(boolean bHide){
		if (bHide){
			// INVISIBLE keeps the scroller's layout space, so the views around it do not move.
			hsvShiftCar.setVisibility(View.INVISIBLE);
		}else{
			hsvShiftCar.setVisibility(View.VISIBLE);
		}
	}
	
	public void setClickableShiftSwitch(boolean bEnable){
		if (bEnable){
			imgShiftBraceSW.setClickable(true);
		}else{
			imgShiftBraceSW.setClickable(false);
		}
	}
	
	/**
	 * ドカドラ設定時にそドカドラにあった適切なブレースを設定する
	 * @param nShiftCar
	 * @param isOpen:ブレースを表示させるか否か
	 */
	public void changeShiftBrace(int nShiftCar,boolean isOpen){
		// Searches linearly on nKind, not on the view id nId, and a kind with no entry leaves both
		// images as they were. Example: for the wild entry, isOpen true sets brace_wild2_1 and
		// brace_wild2_2, and false sets brace_wild1_1 and brace_wild1_2.
		int nSize = mShiftCarData.length;
		for (int i =0; i < nSize; i++){
			if (nShiftCar == mShiftCarData[i].nKind){
				//画像をセットする
				if (isOpen){
					imgBrace1.setImageResource(mShiftCarData[i].nOn1);
					imgBrace2.setImageResource(mShiftCarData[i].nOn2);					
				}else{
					imgBrace1.setImageResource(mShiftCarData[i].nOff1);
					imgBrace2.setImageResource(mShiftCarData[i].nOff2);
				}
				// Because the loop stops at the first match, a later entry with the same kind
				// would never be used.
				break;//見つかったのでbreak
			}
		}
	}
}
