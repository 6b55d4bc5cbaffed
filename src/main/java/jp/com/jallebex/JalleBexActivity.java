/*
 * Drives a full-screen sound-and-animation screen. A tap on the switch view opens or closes a left
 * side drawer that holds the current item, and plays the switch sounds. A right drawer lets the
 * user pick one of three items, and taps inside the shift brace panel choose a car, fire the lever
 * action or start the full throttle mode. Every tap arrives in onClick, which updates shared state
 * (mItem, mShiftCar, mType, bSwitch, bExclusion, bHissatsuIng) and hands off to the drawer helpers
 * and the helper objects built in onCreate. A lever tap runs in three steps: changeShiftBrace at
 * once, a second call 100 ms later from delayImage, then doAction, which plays the car's sound and
 * LED animation and toggles the switch state back. Sounds are MediaPlayer objects freed in their
 * completion listeners or in stopLoopSound, and LED animations are started through imgLED.post.
 */
package jp.com.jallebex;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import jp.com.jallebex.data.BindData;
import jp.com.sidedrawer.SideDrawer;

/**
 * Activity that is also the click listener for the switch, the right-menu items and the taps
 * routed into onClick, so a single switch on view id decides every reaction.
 */
public class JalleBexActivity extends Activity implements View.OnClickListener{
	/**
	 * Helper objects for the three items; they are built in onCreate after setContentView and are
	 * given this activity.
	 */
	private ShiftBrace shiftbrace;
	private HandleSword handlesword;
	private DoorGun doorgun;
	private SideDrawer mSlidingMenu;
	
	/**
	 * 1 is the shift brace, 2 the handle sword and 3 the door gun. This value selects the open and
	 * close handling in toggleSlideLeftMenu.
	 */
	private int mItem = Const.ITEM_SHIFT_BRACE;									/* 選択中のアイテム */
    /**
     * Set only by the shift_* cases in onClick. toggleSwitch reads it to choose between the plain
     * waiting sound and a mode sound, and doAction receives it to pick the car's animation.
     */
    private int mShiftCar = Const.SHIFT_NONE;									/* 選択しているシフトカー(画面表示用) */
    /**
     * Changed only in doAction, for speed, wild and technic outside full throttle, and reset by
     * shift_none. When mShiftCar is set but this is still TYPE_NONE, no case in toggleSwitch
     * matches, so no new waiting sound is created and the LED is left unchanged.
     */
    private int mType = Const.TYPE_NONE;										/* 選択しているシフトカー(モード設定用) */
    /**
     * Set together with mShiftCar on each car pick and handed to doAction as nTire.
     */
    private int mTire = Const.TIRE_NONE;										/* 選択しているタイヤ */
    /**
     * True while an action or full throttle sound owns the LED. The switch-on completion listener
     * checks it and then neither starts the waiting loop nor changes the LED.
     */
    private boolean bExclusion = false;											// 排他用フラグ

	/**
	 * Looping waiting sound. It is created on switch-on, started only when the switch-on sound
	 * completes, and freed by stopLoopSound or by the full throttle tap.
	 */
	private MediaPlayer mpWait;													/* 待機音 */
	/**
	 * Both handlers are made during field setup, so they post to the thread that creates the
	 * activity, and delayed runnables run there.
	 */
	private Handler imageHandler = new Handler();
	private Handler actionHandler = new Handler();
	private Runnable imageRunnable;
    private Runnable actionRunnable;
    
	/* 各領域ID */
	private final int nShiftBraceLeverId = R.id.brace_1;							/* シフトブレースレバーID */
    private final int nShiftBraceSWId = R.id.shiftbrace_sw_1_3;					/* シフトブレーススイッチID */
	private final int nSWId = R.id.driver_sw_1_0;								/* スイッチID */
	/**
	 * Current switch state. Callers pass the old value to toggleSlideLeftMenu as isOpen and flip
	 * it afterwards; picking an item resets it to false.
	 */
	private boolean bSwitch = false;
    /**
     * Right drawer state, flipped by onItem and reset to false when an item is picked.
     */
    private boolean bItem = false;
	private ImageView imgSW;													/* スイッチ領域 */
	/**
	 * Created once in onCreate, reused for every switch toggle, and released in onDestroy.
	 */
	private MediaPlayer mpSwitchOn=null;
	private MediaPlayer mpSwitchOff=null;
	
    /**
     * The start sound frees itself when done. The waiting loop is started from that listener and
     * freed in stopLoopSound or doAction.
     */
    private MediaPlayer mpFullThrottleStart=null;
    private MediaPlayer mpFullThrottleWait=null;
    /**
     * Becomes true only when the full throttle start sound finishes. The next doAction reads it to
     * choose the full_throttle resources and then clears it.
     */
    private boolean bHissatsuIng = false;										//必殺技中かのフラグ
    
    /**
     * setLayout scales each entry's nWidth and nHeight for the view nId; the sizes are in the 717
     * by 276 design space.
     */
    private BindData[] mDriverSWData = new BindData[]{
            /* 定義なし */
    		new BindData(R.id.driver_sw_0_0, 130, 92),
    		/* スイッチ領域 */
    		new BindData(R.id.driver_sw_1_0, 65, 92),
    		/* 定義なし */
    		new BindData(R.id.driver_sw_2_0, 520, 92),
    		/* 定義なし */
    		new BindData(R.id.driver_sw_0_1, 130, 184),
    		/* ツマミ領域 */
    		new BindData(R.id.driver_sw_1_1, 65, 184),
    		/* 定義なし */
    		new BindData(R.id.driver_sw_2_1, 520, 184)
	    };
	private final int nLEDId = R.id.driver_led_1_0;									/* LED領域*/
	private ImageView imgLED;														/* LED領域 */
	/**
	 * Holds the AnimationDrawable most recently taken from imgLED's background. It is replaced
	 * every time that background changes, and listeners stop whatever it holds when they run.
	 */
	private AnimationDrawable ledAnim = null;
	/**
	 * Sound of the last item pick; onClick frees it at the start of every click, even while it is
	 * still playing.
	 */
	private MediaPlayer mpItemChange = null;
	
	/**
	 * Views whose clickability setRightMenuClickable switches on and off together.
	 */
	private int mRightMenuID[] = new int[]{
			/* シフトブレース */
			R.id.item_shift_brace,
			/* ハンドルソード */
			R.id.item_handle_sword,
			/* ドアガン */
			R.id.item_door_gun
		};
    
    /**
     * LED-side counterparts of mDriverSWData, scaled the same way in setLayout.
     */
    private BindData[] mDriverLEDData = new BindData[]{
            /* 定義なし */
    		new BindData(R.id.driver_led_0_0, 260, 184),
    		/* Lv3LED領域 */
    		new BindData(R.id.driver_led_1_0, 195, 184),
    		/* 定義なし */
    		new BindData(R.id.driver_led_2_0, 260, 184),
    		/* 定義なし */
    		new BindData(R.id.driver_led_0_1, 260, 92),
    		/* Lv2LED領域 */
    		new BindData(R.id.driver_led_1_1, 195, 92),
    		/* 定義なし */
    		new BindData(R.id.driver_led_2_1, 260, 92)
	    };
	/**
	 * Made unclickable while the left drawer is open and clickable again when it closes.
	 */
	private ImageView imgItem;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN );
        // requestWindowFeature has to come before setContentView, which is why it runs ahead of
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);                          //タイトル無効
        // ビューを設定。
        setContentView(R.layout.main);
        // 各ビューの表示サイズ設定
        setLayout();
        
        // Local player, so its completion listener is the only place it gets released.
        MediaPlayer mp_boot;
	    mp_boot = MediaPlayer.create(this, R.raw.boot);
	    mp_boot.start();
	    mp_boot.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	    	public void onCompletion(MediaPlayer mp) {
	    		mp.release();
	    	}
	    });
        shiftbrace = new ShiftBrace(JalleBexActivity.this); //シフトブレースを開いた時の画像を読み込む
        handlesword = new HandleSword(JalleBexActivity.this);//ハンドルソードを開いた時の画像を読み込む
        doorgun = new DoorGun(JalleBexActivity.this);
        
        //スライドメニュー設定
        mSlidingMenu = new SideDrawer(JalleBexActivity.this);
        mSlidingMenu.setLeftBehindContentView(R.layout.shift_brace);
        mSlidingMenu.setRightBehindContentView(R.layout.item_select);
               
        // Runs only once both behind views are set on the drawer.
        shiftbrace.setSlideMenu(); // シフトブレースを開いた時のメニュー
        mpSwitchOff = MediaPlayer.create(this, R.raw.switch_off);
        mpSwitchOn = MediaPlayer.create(this, R.raw.switch_on);
    }

	@Override
	protected void onStop() {
		// Only the two looping sounds are stopped here; the switch sounds live until onDestroy.
		super.onStop();
		 // ループ中の待機音
		 stopLoopSound();		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mpSwitchOff.release();
		mpSwitchOn.release();
	}

	/**
	 * Stops, resets and releases each looping player, then nulls it so that later null checks see
	 * it as gone; on null it does nothing.
	 */
	private void stopLoopSound(){
		 // ループ中の待機音
		 if(mpWait != null){
		     mpWait.stop();
		     mpWait.reset();
		     mpWait.release();
		     mpWait = null;
		 }
		// ループ中の待機音
		 if(mpFullThrottleWait != null){
			 mpFullThrottleWait.stop();
			 mpFullThrottleWait.reset();
			 mpFullThrottleWait.release();
			 mpFullThrottleWait = null;
		 }
	}
	
	/**
	 *  [AP独自] 初期表示時の表示サイズを決定します。<br />
	 *  
	 */
    private void setLayout(){
    	float fCalc;
        float fCalc1;
        float fCalc2;
        int nWidth;
        int nHeight;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        nWidth = metrics.widthPixels;
        // The scale is the smaller of the two axis ratios, so the 717 by 276 design fits the
        // screen without stretching. On 1920 by 1080, 1920/717 ≈ 2.678 and 1080/276 ≈ 3.913, so
        // fCalc ≈ 2.678.
        fCalc1 = nWidth / 717.0f;
        nHeight = metrics.heightPixels;
        fCalc2 = nHeight / 276.0f;
        fCalc = (fCalc1 < fCalc2)? fCalc1 : fCalc2;

        imgSW = findViewById(R.id.driver_sw_1_0);
        imgSW.setOnClickListener(JalleBexActivity.this);    
        int nSize = mDriverSWData.length;
    	for(int i = 0; i < nSize; i++){
        	ImageView imgDriver = findViewById(mDriverSWData[i].nId);
        	// Adding 0.5 before the int cast rounds to the nearest pixel: 130 × 2.678 + 0.5 ≈
        	// 348.6, so the width becomes 348; 92 gives 246.
        	imgDriver.getLayoutParams().width = (int)(mDriverSWData[i].nWidth * fCalc + 0.5);
        	imgDriver.getLayoutParams().height = (int)(mDriverSWData[i].nHeight * fCalc + 0.5);
        }
               
        imgLED = findViewById(R.id.driver_led_1_0);           
        nSize = mDriverLEDData.length;        
        for(int i = 0; i < nSize; i++){
        	ImageView imgDriver = findViewById(mDriverLEDData[i].nId);
        	imgDriver.getLayoutParams().width = (int)(mDriverLEDData[i].nWidth * fCalc + 0.5);
        	imgDriver.getLayoutParams().height = (int)(mDriverLEDData[i].nHeight * fCalc + 0.5);
        }

        // The item view is made clickable here, and toggleSlideLeftMenu later turns that on and
        // off.
        imgItem=findViewById(R.id.item_select);
        imgItem.setClickable(true);
    }
    
    /**
     * ハンドルソード・ドアガンの選択ON/OFFを行います。<br />
     * @param isOpen	メニューオープンならtrue
     *                  メニュークローズならfalseを指定
     */
    private void toggleSlideRightMenu(boolean isOpen) {
        //スライドメニュー表示
        if(isOpen == false){
            // isOpen is the current state, so false opens the drawer. The switch stays unclickable
            // while the drawer is open.
            mSlidingMenu.openRightSide();
            setRightMenuClickable(true);
			imgSW.setClickable(false);
        }
        else{
            mSlidingMenu.closeRightSide();
            setRightMenuClickable(false);
			imgSW.setClickable(true);
        }
    }

    /**
     * Enabling also sets this activity as each view's listener again, so the menu views reach
     * onClick whenever they are clickable.
     */
    private void setRightMenuClickable(boolean bClickable) {
        int nSize = mRightMenuID.length;
        if(bClickable){
        	for(int i = 0; i < nSize; i++){
        		ImageView img = findViewById(mRightMenuID[i]);
        		img.setOnClickListener(this);
    			img.setClickable(true);
            }
        }
        else{
        	for(int i = 0; i < nSize; i++){
        		ImageView img = findViewById(mRightMenuID[i]);
        		img.setClickable(false);
            }
        }
    }   
    
    /**
     * 各武器選択時のON/OFFを行います。<br />
     * @param isOpen
     */
    private void toggleSlideLeftMenu(boolean isOpen) {
        //スライドメニュー表示
        if(isOpen == false){
        	// Like the right drawer, isOpen is the state before the tap. Each branch dispatches on
        	// mItem and then calls toggleSwitch, which still sees the old bSwitch: false leads to
        	// the ON sound path, true to the OFF path.
        	imgItem.setClickable(false);
            mSlidingMenu.openLeftSide();

            // An mItem value outside the three cases opens the drawer without calling any item
            // handler.
            switch(mItem){
            case Const.ITEM_SHIFT_BRACE: // シフトブレースを開いた時の処理
            	shiftbrace.openShiftBrace();
            	break;
            case Const.ITEM_HANDLE_SWORD: // ハンドルソードを開いた時の処理
            	handlesword.openHandleSword();
            	break;
            case Const.ITEM_DOOR_GUN: // ドアガンを開いた時の処理
            	doorgun.openDoorGun();
            	break;
            }
            toggleSwitch();
        }
        else{
        	imgItem.setClickable(true);
            mSlidingMenu.closeLeftSide();
            switch(mItem){
            case Const.ITEM_SHIFT_BRACE: // シフトブレースを閉じた時の処理
            	shiftbrace.closeShiftBrace();
        		break;
            case Const.ITEM_HANDLE_SWORD: // ハンドルソードを閉じた時の処理
            	handlesword.closeHandleSword();
            	break;
            case Const.ITEM_DOOR_GUN: // ドアガンを閉じた時の処理
            	doorgun.closeDoorGun();
        		break;
            }
            toggleSwitch();
        }
    }
    
	private void toggleSwitch() {
		// Runs before the caller flips bSwitch, so true here means the switch is being turned off.
		if(bSwitch == true){ // OFFにする時の処理
			stopLoopSound();			        
            // Removing the listener keeps a switch-on sound that is still playing from starting
            // the waiting loop after the switch is already off.
            mpSwitchOn.setOnCompletionListener(null);
            mpSwitchOff.start();
            imgLED.setImageResource(R.drawable.jallebex_led_x1_y0);
		}else{ // ONにする時の処理
			// Only the shift brace gets the ON sounds and the waiting loop; with the other items
			// the ON path does nothing.
			if(mItem == Const.ITEM_SHIFT_BRACE){
				if(mShiftCar == Const.SHIFT_NONE){ // 未選択時の待機音処理
					mpWait = MediaPlayer.create(this, R.raw.waiting); // 待機
				}else{ // シフトカーを選択時の待機音処理
					switch(mType){
					case Const.TYPE_SPEED: // スピード
						mpWait = MediaPlayer.create(this, R.raw.shiftup_speed); // 準備完了
						break;
					case Const.TYPE_WILD: // ワイルド
						mpWait = MediaPlayer.create(this, R.raw.shiftup_wild); // 準備完了
						break;
					case Const.TYPE_TECHNIC: // テクニック
						mpWait = MediaPlayer.create(this, R.raw.shiftup_technic); // 準備完了
						break;
					}
				}
				// The waiting loop and the LED change wait for the switch-on sound to finish, and
				// bExclusion is checked then rather than now, so a full throttle or lever action
				// that started meanwhile keeps control.
				mpSwitchOn.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						if(!bExclusion){
							if(mpWait != null){
								mpWait.setLooping(true);
								mpWait.start();
							}
							if(ledAnim != null){
								ledAnim.stop();
							}
							// With no car picked, the LED plays the anim_changing loop. Otherwise
							// it shows a still image for the current mode.
							if(mShiftCar == Const.SHIFT_NONE){
								imgLED.setImageResource(R.drawable.jallebex_led_x1_y0_000);
								imgLED.setBackgroundResource(R.drawable.anim_changing);
								ledAnim = (AnimationDrawable) imgLED.getBackground();
								// Starting is posted to the view so that it runs from the message
								// queue after the new background is in place.
								imgLED.post(new Runnable() {
									public void run() {
										ledAnim.start();
									}
								});
							}else{
								switch(mType){
								case Const.TYPE_SPEED: // スピード選択時の処理
									imgLED.setImageResource(R.drawable.jallebex_led_x1_y0_006);
									break;
								case Const.TYPE_WILD: // ワイルド選択時の処理
									imgLED.setImageResource(R.drawable.jallebex_led_x1_y0_030);
									break;
								case Const.TYPE_TECHNIC: // テクニック選択時の処理
									imgLED.setImageResource(R.drawable.jallebex_led_x1_y0_031);
									break;
								}
							}
						}
					}
				});
				mpSwitchOn.start();
			}
		}
	}
	
	/**
	 * 【AP独自】 各ViewをクリックしたときのAction処理です。
	 * @param v 各View
	 */
	public void onClick(View v) {
		// Reset and release before any new sound, so two item sounds never overlap.
		if(mpItemChange != null){
			mpItemChange.reset();
			mpItemChange.release();
			mpItemChange = null;
		}
		
		switch(v.getId()){
		case R.id.brace_1:
			// The lever runs in three stages: this call with true, the false call 100 ms later in
			// delayImage, then doAction.
			shiftbrace.changeShiftBrace(mShiftCar, true);
			delayImage();
			break;
		case R.id.handlesword_0_1:
    	case R.id.handlesword_1_1:
    	case R.id.handlesword_2_1:
    		handlesword.handling(v.getId());
    		break;
    	case R.id.door_gun_1_1:
    	case R.id.door_gun_1_2:
    		doorgun.action(v.getId());
    		break;
    	case R.id.item_shift_brace:
    		// Each item pick closes the right menu, builds a new drawer with that item's left
    		// layout, and lets the item wire its views. It then resets both flags so that the next
    		// switch or item tap takes the open branch. mItem is set last, and toggleSlideLeftMenu
    		// dispatches on it.
    		mpItemChange = MediaPlayer.create(this, R.raw.se_shiftbrace);
			mpItemChange.start();
    		// シフトブレースを開く場合
    		toggleSlideRightMenu(true); // アイテムのメニューを閉じる
            // スライドメニュー設定
            mSlidingMenu = new SideDrawer(JalleBexActivity.this);
            mSlidingMenu.setLeftBehindContentView(R.layout.shift_brace);
            mSlidingMenu.setRightBehindContentView(R.layout.item_select);                       
            shiftbrace.setSlideMenu(); // アイテムのメニューを閉じた後の処理
            bSwitch = false;
            bItem = false;
			mItem=Const.ITEM_SHIFT_BRACE;
    		break;
    	case R.id.item_handle_sword:
    		mpItemChange = MediaPlayer.create(this, R.raw.se_handlesword);
			mpItemChange.start();
    		// ハンドルソードを開く場合
    		toggleSlideRightMenu(true); // アイテムのメニューを閉じる
            // スライドメニュー設定
            mSlidingMenu = new SideDrawer(JalleBexActivity.this);
            mSlidingMenu.setLeftBehindContentView(R.layout.handle_sword);
            mSlidingMenu.setRightBehindContentView(R.layout.item_select);                       
            handlesword.setSlideMenu(); // アイテムのメニューを閉じた後の処理
            bSwitch = false;
            bItem = false;
			mItem=Const.ITEM_HANDLE_SWORD;
    		break;
    	case R.id.item_door_gun:
    		mpItemChange = MediaPlayer.create(this, R.raw.door_shoot_on);
			mpItemChange.start();
    		// ドアガンを開く場合
    		toggleSlideRightMenu(true); // アイテムのメニューを閉じる
            // スライドメニュー設定
            mSlidingMenu = new SideDrawer(JalleBexActivity.this);
            mSlidingMenu.setLeftBehindContentView(R.layout.door_gun);
            mSlidingMenu.setRightBehindContentView(R.layout.item_select);                       
            doorgun.setSlideMenu(); // アイテムのメニューを閉じた後の処理
            bSwitch = false;
            bItem = false;
			mItem = Const.ITEM_DOOR_GUN;
			break;
		case nSWId:
    	 	// The old bSwitch goes in first and is flipped only afterwards; swapping these two
    	 	// lines would invert both the drawer and the sounds.
    	 	toggleSlideLeftMenu(bSwitch);
        	bSwitch = !bSwitch;
        	break;
    	case nShiftBraceSWId:
    		// The waiting loop is dropped at once, and bExclusion stops a pending switch-on
    		// listener from restarting it.
    		if(mpWait != null){
				mpWait.stop();
				mpWait.release();
				mpWait = null;
			}
    		bExclusion=true;
        	/* 必殺技ON */
        	mpFullThrottleStart = MediaPlayer.create(this, R.raw.full_throttle_start);
        	mpFullThrottleWait = MediaPlayer.create(this, R.raw.full_throttle_waiting);
        	mpFullThrottleStart.start(); // お待たせしました！ フルスロットル発動！    
        	/* 必殺技中LEDアニメーション */
        	imgLED.setImageResource(R.drawable.jallebex_led_x1_y0_000);
			imgLED.setBackgroundResource(R.drawable.anim_hissatsu_start);
			ledAnim = (AnimationDrawable) imgLED.getBackground();
			imgLED.post(new Runnable() {
				public void run() {
					ledAnim.start();
				}
			});
        	// When the start sound ends it releases itself, loops the waiting sound and switches
        	// the LED to the waiting animation. Only then does bHissatsuIng turn true, so a lever
        	// tap during the start sound still runs the normal change action.
        	mpFullThrottleStart.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        		public void onCompletion(MediaPlayer mp) {
        			mp.release();
        			// onStop may have released the wait loop while the start sound played.
        			if(mpFullThrottleWait != null){
        				mpFullThrottleWait.setLooping(true);
         				mpFullThrottleWait.start(); // お待たせしました！ フルスロットル発動！
        			}
         			/* 必殺技中待機LEDアニメーション */
         			imgLED.setImageResource(R.drawable.jallebex_led_x1_y0_000);
         			imgLED.setBackgroundResource(R.drawable.anim_hissatsu_waiting);
         			ledAnim = (AnimationDrawable) imgLED.getBackground();
         			imgLED.post(new Runnable() {
        				public void run() {
        					ledAnim.start();
        				}
        			});
         			bHissatsuIng = true;
    			}
			});
        	// The car picker, the shift switch and the main switch are disabled; doAction makes
        	// imgSW clickable again once its sound completes.
        	shiftbrace.hideShiftCar(true);
    		shiftbrace.setClickableShiftSwitch(false);
    		imgSW.setClickable(false);
	     	break;
		case R.id.shift_speed:
    		// Each car tap stores its tire and car codes and updates the shift brace. The action
    		// itself waits for the next lever tap, which reads these fields.
    		mTire = Const.TIRE_NONE;
    		mShiftCar = Const.SHIFT_SPEED;
    		shiftbrace.onSelect(mShiftCar);
    		break;
    	case R.id.shift_wild:
    		mTire = Const.TIRE_NONE;
    		mShiftCar = Const.SHIFT_WILD;
    		shiftbrace.onSelect(mShiftCar);
    		break;
    	case R.id.shift_technic:
    		mTire = Const.TIRE_NONE;
    		mShiftCar = Const.SHIFT_TECHNIC;
    		shiftbrace.onSelect(mShiftCar);
    		break;
    	case R.id.shift_maxflare:
    		mTire = Const.TIRE_MAX_FLARE;
    		mShiftCar = Const.SHIFT_MAX_FLARE;
    		shiftbrace.onSelect(mShiftCar);
    		break;
    	case R.id.shift_funkyspike:
    		mTire = Const.TIRE_FUNKY_SPIKE;
    		mShiftCar = Const.SHIFT_FUNKY_SPIKE;
    		shiftbrace.onSelect(mShiftCar);
    		break;
    	case R.id.shift_midnightshadow:
    		mTire = Const.TIRE_MIDNIGHT_SHADOW;
    		mShiftCar = Const.SHIFT_MIDNIGHT_SHADOW;
    		shiftbrace.onSelect(mShiftCar);
    		break;
    	case R.id.shift_justicehunter:
    		mTire = Const.TIRE_JUSTICE_HUNTER;
    		mShiftCar = Const.SHIFT_JUSTICE_HUNTER;
    		shiftbrace.onSelect(mShiftCar);
    		break;
    	case R.id.shift_spinmixer:
    		mTire = Const.TIRE_SPIN_MIXER;
    		mShiftCar = Const.SHIFT_SPIN_MIXER;
    		shiftbrace.onSelect(mShiftCar);
    		break;
    	case R.id.shift_massivemonster:
    		mTire = Const.TIRE_MASSIVE_MONSTER;
    		mShiftCar = Const.SHIFT_MASSIVE_MONSTER;
    		shiftbrace.onSelect(mShiftCar);
    		break;
    	case R.id.shift_dreamvegas:
    		mTire = Const.TIRE_DREAM_VEGAS;
    		mShiftCar = Const.SHIFT_DREAM_VEGAS;
    		shiftbrace.onSelect(mShiftCar);
    		break;
    	case R.id.shift_rumbledump:
    		mTire = Const.TIRE_RUMBLE_DUMP;
    		mShiftCar = Const.SHIFT_RUMBLE_DUMP;
    		shiftbrace.onSelect(mShiftCar);
    		break;
    	case R.id.shift_maddoctor:
    		mTire = Const.TIRE_MAD_DOCTOR;
    		mShiftCar = Const.SHIFT_MAD_DOCTOR;
    		shiftbrace.onSelect(mShiftCar);
    		break;
    	case R.id.shift_none:
    		// This is the only case that clears mType; it does not call onSelect.
    		mType = Const.TYPE_NONE;
    		mTire = Const.TIRE_NONE;
    		mShiftCar = Const.SHIFT_NONE;
        	break;

		default:
			// Any other click, made while the drawer is open, replays toggleSwitch with bSwitch
			// unchanged.
			if(!mSlidingMenu.isClosed()){
				toggleSwitch();
			}
			break;
		}
	}
	
	/**
	 * シフトカー選択時の、LEDアニメーションを実行します
	 */
	public void delayImage(){
			// The runnable reads mShiftCar when it runs, 100 ms after the lever tap, not when it
			// is queued. Repeated taps each queue their own runnable, and the field keeps only the
			// latest.
			imageRunnable = new Runnable() {
			public void run() {
				//この処理が遅らせたい処理です。
				shiftbrace.changeShiftBrace(mShiftCar, false);
				delayAction();
			}
		};
		imageHandler.postDelayed(imageRunnable, 100);
	}
	
	/**
	 * ディレイにかけたいAction処理です。
	 */
	public void delayAction(){
		        
		// A zero delay still defers doAction to a later pass of the message queue, after the
		// current runnable returns.
		actionRunnable = new Runnable() {
        	public void run() {
        		//この処理が遅らせたい処理です。
        		doAction(mTire,mShiftCar);
			}
		};
        actionHandler.postDelayed(actionRunnable, 0);
		
	}
	
	/**
	 * シフトカー選択時の各Actionを実行します
	 * @param nTire
	 * @param nShiftCar
	 */
	private void doAction(final int nTire, final int nShiftCar){
		
		// A lever tap during full throttle ends the waiting loop before the finishing sound.
		if(bHissatsuIng && (mpFullThrottleWait != null)){
			mpFullThrottleWait.stop();
			mpFullThrottleWait.reset();
			mpFullThrottleWait.release();
			mpFullThrottleWait = null;
		}
		
		// The switch stays disabled and the waiting loop stays blocked until the action sound's
		// completion listener clears both, or at once when there is no sound.
		bExclusion=true;
		// Set before the drawer toggles, so the switch-on listener that may be pending cannot
		// start the waiting loop over the action sound.
		imgSW.setClickable(false);

		MediaPlayer mp = null; // シフトカーアクション用
		// Same order as the switch tap. With bSwitch true, the drawer closes, toggleSwitch plays
		// the off sound, and bSwitch becomes false; with false, the drawer would open instead.
		toggleSlideLeftMenu(bSwitch);
    	bSwitch = !bSwitch;

    	// LEDデータの表示処理
		imgLED.setImageResource(R.drawable.jallebex_led_x1_y0_000);
	     // The case values are the mShiftCar codes set in onClick. Only speed, wild and technic
	     // update mType, so other cars leave the previous mode in place.
	     switch(nShiftCar){
	     case Const.SHIFT_SPEED:		/* スピード	*/
	    	 if(bHissatsuIng){ // 必殺技処理
	    		 imgLED.setBackgroundResource(R.drawable.anim_full_throttle_speed);
	    		 mp = MediaPlayer.create(this, R.raw.full_throttle_speed);
	    	 }else{
	    		 imgLED.setBackgroundResource(R.drawable.anim_change_speed);
	    		 mp = MediaPlayer.create(this, R.raw.change_speed);
	    		 mType = Const.TYPE_SPEED;
	    	 }
	    	 break;
	     case Const.SHIFT_MAX_FLARE:		/* マックスフレア */
	    	 if(bHissatsuIng){ // 必殺技処理
	    		 imgLED.setBackgroundResource(R.drawable.anim_full_throttle_max_flare);
	    		 mp = MediaPlayer.create(this, R.raw.full_throttle_flare);
	    	 }else{
	    		 imgLED.setBackgroundResource(R.drawable.anim_change_max_flare);
	    		 mp = MediaPlayer.create(this, R.raw.change_max_flare);
	    	 }
	    	 break;
	     case Const.SHIFT_FUNKY_SPIKE:		/* ファンキースパイク */
	    	 if(bHissatsuIng){ // 必殺技処理
	    		 imgLED.setBackgroundResource(R.drawable.anim_full_throttle_funky_spike);
	    		 mp = MediaPlayer.create(this, R.raw.full_throttle_spike);
	    	 }else{
	    		 imgLED.setBackgroundResource(R.drawable.anim_change_funky_spike);
	    		 mp = MediaPlayer.create(this, R.raw.change_funky_spike);
	    	 }
	    	 break;
	     case Const.SHIFT_MIDNIGHT_SHADOW:		/* ミッドナイトシャドー */
	    	 if(bHissatsuIng){ // 必殺技処理
	    		 imgLED.setBackgroundResource(R.drawable.anim_full_throttle_midnight_shadow);
	    		 mp = MediaPlayer.create(this, R.raw.full_throttle_shadow);
	    	 }else{
	    		 imgLED.setBackgroundResource(R.drawable.anim_change_midnight_shadow);
	    		 mp = MediaPlayer.create(this, R.raw.change_midnight_shadow);
	    	 }
	    	 break;
	     case Const.SHIFT_JUSTICE_HUNTER:		/* ジャスティスハンター */
	    	 if(bHissatsuIng){ // 必殺技処理
	    		 imgLED.setBackgroundResource(R.drawable.anim_full_throttle_justice_hunter);
	    		 mp = MediaPlayer.create(this, R.raw.full_throttle_hunter);
	    	 }else{
	    		 imgLED.setBackgroundResource(R.drawable.anim_change_justice_hunter);
	    		 mp = MediaPlayer.create(this, R.raw.change_justice_hunter);
	    	 }
	    	 break;
	     case Const.SHIFT_SPIN_MIXER:		/* スピンミキサー */
	    	 if(bHissatsuIng){ // 必殺技処理
	    		 imgLED.setBackgroundResource(R.drawable.anim_full_throttle_spin_mixer);
	    		 mp = MediaPlayer.create(this, R.raw.full_throttle_mixer);
	    	 }else{
	    		 imgLED.setBackgroundResource(R.drawable.anim_change_spin_mixer);
	    		 mp = MediaPlayer.create(this, R.raw.change_spin_mixer);
	    	 }
	    	 break;
	     case Const.SHIFT_MASSIVE_MONSTER:		/* マッシブモンスター */
	    	 if(bHissatsuIng){ // 必殺技処理
	    		 imgLED.setBackgroundResource(R.drawable.anim_full_throttle_massive_monster);
	    		 mp = MediaPlayer.create(this, R.raw.full_throttle_monster);
	    	 }else{
	    		 imgLED.setBackgroundResource(R.drawable.anim_change_massive_monster);
	    		 mp = MediaPlayer.create(this, R.raw.change_massive_monster);
	    	 }
	    	 break;
	     case Const.SHIFT_DREAM_VEGAS:		/* ドリームベガス */
	    	 if(bHissatsuIng){ // 必殺技処理
	    		 imgLED.setBackgroundResource(R.drawable.anim_full_throttle_dream_vegas);
	    		 mp = MediaPlayer.create(this, R.raw.full_throttle_vegas);
	    	 }else{
	    		 imgLED.setBackgroundResource(R.drawable.anim_change_dream_vegas);
	    		 mp = MediaPlayer.create(this, R.raw.change_dream_vegas);
	    	 }
	    	 break;
	     case Const.SHIFT_RUMBLE_DUMP:		/* ランブルダンプ */
	    	 if(bHissatsuIng){ // 必殺技処理
	    		 imgLED.setBackgroundResource(R.drawable.anim_full_throttle_rumble_dump);
	    		 mp = MediaPlayer.create(this, R.raw.full_throttle_dump);
	    	 }else{
	    		 imgLED.setBackgroundResource(R.drawable.anim_change_rumble_dump);
	    		 mp = MediaPlayer.create(this, R.raw.change_rumble_dump);
	    	 }
	    	 break;
	     case Const.SHIFT_MAD_DOCTOR:		/* マッドドクター */
	    	 if(bHissatsuIng){ // 必殺技処理
	    		 imgLED.setBackgroundResource(R.drawable.anim_full_throttle_mad_doctor);
	    		 mp = MediaPlayer.create(this, R.raw.full_throttle_doctor);
	    	 }else{
	    		 imgLED.setBackgroundResource(R.drawable.anim_change_mad_doctor);
	    		 mp = MediaPlayer.create(this, R.raw.change_mad_doctor);
	    	 }
	    	 break;
	     case Const.SHIFT_WILD:		/* ワイルド */
	    	 if(bHissatsuIng){ // 必殺技処理
	    		 imgLED.setBackgroundResource(R.drawable.anim_full_throttle_wild);
	    		 mp = MediaPlayer.create(this, R.raw.full_throttle_wild);
	    	 }else{
	    		 imgLED.setBackgroundResource(R.drawable.anim_change_wild);
	    		 mp = MediaPlayer.create(this, R.raw.change_wild);
	    		 mType = Const.TYPE_WILD;
	    	 }
	    	 break;
	     case Const.SHIFT_TECHNIC:		/* テクニック */
	    	 if(bHissatsuIng){ // 必殺技処理
	    		 imgLED.setBackgroundResource(R.drawable.anim_full_throttle_technic);
	    		 mp = MediaPlayer.create(this, R.raw.full_throttle_technic);
	    	 }else{
	    		 imgLED.setBackgroundResource(R.drawable.anim_change_technic);
	    		 mp = MediaPlayer.create(this, R.raw.change_technic);
	    		 mType = Const.TYPE_TECHNIC;
	    	 }
	    	 break;
	     case Const.SHIFT_NONE:
	    	 break;
	     }
	     
	     // Cleared for every car, so a single lever action ends full throttle.
	     bHissatsuIng=false;
	     // For a car code that sets no new background, this picks up the previous background
	     // again.
	     ledAnim = (AnimationDrawable) imgLED.getBackground();
	     
	     // With code 0, no sound is created, so the switch is re-enabled and bExclusion cleared at
	     // once.
	     if(mp != null){
	    	 // The sound's completion listener releases the player, clears bExclusion, re-enables
	    	 // the switch, stops the animation and restores the static LED image.
	    	 mp.start();
	    	 imgLED.post(new Runnable() {
					public void run() {
						ledAnim.start();
					}
				});
	    	 mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	    		public void onCompletion(MediaPlayer mp) {
	    			mp.release();
	    			bExclusion=false;
	    			imgSW.setClickable(true);
	    			ledAnim.stop();
					imgLED.setImageResource(R.drawable.jallebex_led_x1_y0);
				}
			});
	     }else{
	    	 bExclusion=false;
	    	 imgSW.setClickable(true);
	     }
	}
	
	/**
	 * アイテムを開く場合のアクションを行います。
	 * @param v
	 */
	public void onItem(View v) {
    	// The right drawer toggles on bItem's old value, and the flag is flipped afterwards.
    	toggleSlideRightMenu(bItem);
    	bItem = !bItem;
	}
    
}
