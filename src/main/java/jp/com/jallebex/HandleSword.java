/*
 * Sizes and wires a row of handle-sword image buttons and a set of shift-car buttons inside
 * JalleBexActivity, toggles their clickability and plays sound effects when they are tapped.
 * setSlideMenu must run before the other methods, because it stores the three middle-row views
 * they use and routes every click to the activity. openHandleSword and closeHandleSword then
 * switch input on and off, and the activity passes a tapped view's id to handling. A turn counter
 * shared by handling and doHandle picks the turn, U-turn, horn or drift sound, while delayImage
 * later restores the neutral images.
 */
package jp.com.jallebex;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class HandleSword {
    /**
     * Six ids laid out as three columns by two rows; only the second-row views get click
     * listeners.
     */
    public int[] mHandleSwordIDArray = { R.id.handlesword_0_0, R.id.handlesword_1_0, R.id.handlesword_2_0,
                                    R.id.handlesword_0_1, R.id.handlesword_1_1, R.id.handlesword_2_1 };
    public int[] mShiftCarIDArray = { R.id.shift_speed, R.id.shift_maxflare, R.id.shift_funkyspike,
                                    R.id.shift_midnightshadow, R.id.shift_justicehunter, R.id.shift_spinmixer,
                                    R.id.shift_massivemonster, R.id.shift_dreamvegas };
    private Handler handler = new Handler();
    private Runnable runnable;

    private ImageView imgHandleLeft;
    private ImageView imgHandleCenter;
    private ImageView imgHandleRight;

    private Context mContext;
    /**
     * Turns counted since the last reset; closeHandleSword and the centre drift branch set it back
     * to zero.
     */
    private int nHandlingNum = 0;

    /**
     * The player for the current effect; handling stops and releases it before creating the next
     * one.
     */
    private MediaPlayer mp = null;          // SE MP

    /**
     * The context is cast to JalleBexActivity throughout, so it must be that activity.
     */
    public HandleSword(Context context){
        mContext = context;
    }

    /**
     * Looks each view up again on every call, so the activity's layout must already contain these
     * ids.
     */
    public void setShiftCarClickable(boolean bClickable){
        int nSize = mShiftCarIDArray.length;

        for(int i=0;i<nSize;i++){
            ImageView imgDriver = ((JalleBexActivity) mContext).findViewById(mShiftCarIDArray[i]);
            imgDriver.setClickable(bClickable);
        }
    }

    public void setSlideMenu(){
        float scale = mContext.getResources().getDisplayMetrics().density;

        // Converts 200 dp to pixels, rounding by adding 0.5 before truncation.
        int nMenuWidth = (int) (200 * scale + 0.5f);

        float fCalc1;
        float fCalc2;
        float fCalc;

        float fBasewidth = 270;
        fCalc1 = nMenuWidth / fBasewidth;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((JalleBexActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int nMenuHeight = displaymetrics.heightPixels;
        float fBaseheight = 526;
        fCalc2 = nMenuHeight / fBaseheight;

        // Takes the smaller ratio against the 270 by 526 base so the images fit both ways.
        // Example: density 2 gives 400 px, a ratio of 1.481; a 1000 px screen gives 1.901; with
        // 1.481 the height is 390 and the width 133.
        if(fCalc1 < fCalc2)
            fCalc = fCalc1;
        else
            fCalc = fCalc2;

        int nSize = mHandleSwordIDArray.length;
        int nHeight = (int) (fCalc * 263 + 0.5f);
        int nWidth = (int) (fCalc * 90 + 0.5f);

        for(int i=0;i<nSize;i++){
            ImageView imgHandleSword = ((JalleBexActivity) mContext).findViewById(mHandleSwordIDArray[i]);
            imgHandleSword.getLayoutParams().height = nHeight;
            imgHandleSword.getLayoutParams().width = nWidth;
        }

        imgHandleLeft = ((JalleBexActivity) mContext).findViewById(R.id.handlesword_0_1);
        imgHandleLeft.setOnClickListener((JalleBexActivity) mContext);
        // Each handle stays unclickable until openHandleSword.
        imgHandleLeft.setClickable(false);

        imgHandleCenter = ((JalleBexActivity) mContext).findViewById(R.id.handlesword_1_1);
        imgHandleCenter.setOnClickListener((JalleBexActivity) mContext);
        imgHandleCenter.setClickable(false);

        imgHandleRight = ((JalleBexActivity) mContext).findViewById(R.id.handlesword_2_1);
        imgHandleRight.setOnClickListener((JalleBexActivity) mContext);
        imgHandleRight.setClickable(false);

        nSize = mShiftCarIDArray.length;

        for(int i=0;i<nSize;i++){
            ImageView imgDriver = ((JalleBexActivity) mContext).findViewById(mShiftCarIDArray[i]);
            imgDriver.setOnClickListener((JalleBexActivity) mContext);
        }

        setShiftCarClickable(false);
    }

    public void openHandleSword(){
        imgHandleLeft.setClickable(true);
        imgHandleCenter.setClickable(true);
        imgHandleRight.setClickable(true);

        setShiftCarClickable(true);
    }

    public void closeHandleSword(){
        imgHandleLeft.setClickable(false);
        imgHandleCenter.setClickable(false);
        imgHandleRight.setClickable(false);

        setShiftCarClickable(false);

        nHandlingNum = 0;
    }

    public void handling(int nID){
        // Frees the previous effect so that only one sound plays at a time.
        if( mp != null ){
            mp.stop();
            mp.reset();
            mp.release();
        }

        switch(nID){
            case R.id.handlesword_0_1:
                imgHandleLeft.setImageResource(R.drawable.handlesword_left_x0_y1);
                imgHandleCenter.setImageResource(R.drawable.handlesword_left_x1_y1);
                imgHandleRight.setImageResource(R.drawable.handlesword_left_x2_y1);
                doHandle();
                delayImage();
                break;
            case R.id.handlesword_1_1:
                // The centre handle honks when no turn is counted; after any turn it plays the
                // drift sound and clears the count.
                if(nHandlingNum == 0 ){
                    mp = MediaPlayer.create(mContext, R.raw.handle_horn);
                }
                else {
                    mp = MediaPlayer.create(mContext, R.raw.handle_drift_kaiten);
                    nHandlingNum = 0;
                }
                break;
            case R.id.handlesword_2_1:
                imgHandleLeft.setImageResource(R.drawable.handlesword_right_x0_y1);
                imgHandleCenter.setImageResource(R.drawable.handlesword_right_x1_y1);
                imgHandleRight.setImageResource(R.drawable.handlesword_right_x2_y1);
                doHandle();
                delayImage();
                break;
        }
        mp.start();
    }

    private void doHandle(){
        // The first two side taps play the turn sound and raise the count to 2; later taps play
        // the U-turn sound without counting.
        if(nHandlingNum >= 2 ){
            mp =  MediaPlayer.create(mContext, R.raw.handle_uturn);
        }
        else{
            mp =  MediaPlayer.create(mContext, R.raw.handle_turn);
            nHandlingNum++;
        }
    }

    private void delayImage(){
        runnable = new Runnable()
        {
            @Override
            public void run()
            {
                imgHandleLeft.setImageResource(R.drawable.handlesword_x0_y1);
                imgHandleCenter.setImageResource(R.drawable.handlesword_x1_y1);
                imgHandleRight.setImageResource(R.drawable.handlesword_x2_y1);
            }
        };
        // Restores the neutral images after 300 ms; each tap posts a new runnable, and the field
        // keeps only the latest one.
        handler.postDelayed(runnable, 300);
    }
}
