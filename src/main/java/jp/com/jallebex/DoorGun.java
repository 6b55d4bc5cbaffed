/*
 * Fits a grid of fifteen door-gun tiles to the slide menu and plays sounds when two of them are
 * tapped. setSlideMenu must run first, because it assigns the door and gun views that openDoorGun
 * and closeDoorGun toggle. action reuses one MediaPlayer field across taps and frees the old clip
 * before making the next. A door tap sets bHalf and, once a full close finishes, resets the shot
 * counter. A gun tap reads both values to pick its sound.
 */
package jp.com.jallebex;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.util.Calendar;

/**
 * Handles taps on the door and gun tiles. The context must be a JalleBexActivity, because it is
 * cast to one for views, the window and the click listener.
 */
public class DoorGun {

    /**
     * The first index cycles 0 to 2 and the second advances every three entries, giving five
     * groups of three.
     */
    public int[] mDoorGunIDArray = new int[] { R.id.door_gun_0_0, R.id.door_gun_1_0, R.id.door_gun_2_0,
                                               R.id.door_gun_0_1, R.id.door_gun_1_1, R.id.door_gun_2_1,
                                               R.id.door_gun_0_2, R.id.door_gun_1_2, R.id.door_gun_2_2,
                                               R.id.door_gun_0_3, R.id.door_gun_1_3, R.id.door_gun_2_3,
                                               R.id.door_gun_0_4, R.id.door_gun_1_4, R.id.door_gun_2_4 };

    private ImageView imgDoor;
    private ImageView imgGun;

    private Context mContext;
    private MediaPlayer mp = null;
    private MediaPlayer mp_charge = null;

    /**
     * Gun taps play the "on" clip while this is at most 5. Starting from 0, six shots play before
     * the "off" clip takes over.
     */
    private int nShootCnt = 0;
    /**
     * Set only by door taps. While true, gun taps play the half-charge clip and leave the count
     * alone.
     */
    private boolean bHalf = false;

    public DoorGun(Context context) {
        mContext = context;
    }

    public void openDoorGun() {
        imgDoor.setClickable(true);
        imgGun.setClickable(true);
    }

    public void closeDoorGun() {
        imgDoor.setClickable(false);
        imgGun.setClickable(false);
    }

    public void setSlideMenu() {
        Resources res = mContext.getResources();
        float scaleDensity = res.getDisplayMetrics().density;
        // 200 dp is menu layout width.
        int menuWidth = (int) ( 200 * scaleDensity + 0.5f );
        // For example, density 2 gives menuWidth 400, so widthZoom is about 1.48.
        float widthZoom = menuWidth / 270.f;

        DisplayMetrics dm = new DisplayMetrics();
        ((JalleBexActivity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // This is the full display height in pixels, divided by 400 with no density scaling.
        int menuHeight = dm.heightPixels;
        // 400 dp is menu layout height.
        float heightZoom = menuHeight / 400.f;

        // calc zoom size is smaller.
        float zoom = 0.f;
        // The smaller factor makes the tiles fit in both directions. With heightZoom 4.0 and
        // widthZoom 1.48, tiles become 119 by 133 pixels.
        if (widthZoom < heightZoom) {
            zoom = widthZoom;
        } else {
            zoom = heightZoom;
        }

        // original hight 80 dp
        int nHeight = (int)(80.f * zoom + 0.5f);
        // original width 90 dp
        int nWidth = (int)(90.f * zoom + 0.5f);

        int nSize = mDoorGunIDArray.length;
        for (int i = 0; i < nSize; i++) {
            // Edits the existing layout params in place rather than assigning new ones.
            ImageView imgDoorGun= ((JalleBexActivity)mContext).findViewById(mDoorGunIDArray[i]);
            imgDoorGun.getLayoutParams().height = nHeight;
            imgDoorGun.getLayoutParams().width  = nWidth;
        }

        // Door and gun start unclickable; openDoorGun enables them later.
        imgDoor = ((JalleBexActivity)mContext).findViewById(R.id.door_gun_1_2);
        imgDoor.setOnClickListener((JalleBexActivity)mContext);
        imgDoor.setClickable(false);

        imgGun = ((JalleBexActivity)mContext).findViewById(R.id.door_gun_1_1);
        imgGun.setOnClickListener((JalleBexActivity)mContext);
        imgGun.setClickable(false);
    }

    public void action( int nID ) {
        // Only one clip plays at a time.
        if (mp != null) {
            mp.stop();
            mp.reset();
            mp.release();
        }

        switch (nID) {
            // ガン
            case R.id.door_gun_1_1:
                if (bHalf) {
                    mp = MediaPlayer.create(mContext, R.raw.door_charge_half);
                } else {
                    if (nShootCnt > 5) {
                        mp = MediaPlayer.create(mContext, R.raw.door_shoot_off);
                    } else {
                        mp = MediaPlayer.create(mContext, R.raw.door_shoot_on);
                        nShootCnt++;
                    }
                }

                mp.start();
                break;

            // ドア
            case R.id.door_gun_1_2:
                // Seconds 0, 10, 20, 30, 40 and 50 give a half close, so one second in ten.
                Calendar cal = Calendar.getInstance();
                if (cal.get(Calendar.SECOND) % 10 == 0) {
                    mp = MediaPlayer.create(mContext, R.raw.door_close_half);
                    bHalf = true;
                } else {
                    mp = MediaPlayer.create(mContext, R.raw.door_close);
                    bHalf = false;
                }
                mp.start();
                // bHalf is read when the clip ends, so a later half-close tap can suppress the
                // charge. After a full close, the charge clip replaces any earlier one and the
                // shot counter is reset to zero.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                    public void onCompletion(MediaPlayer mp){
                        if (!bHalf) {
                            if (mp_charge != null) {
                                mp_charge.release();
                            }
                            mp_charge = MediaPlayer.create(mContext, R.raw.door_charge);
                            mp_charge.start();
                            nShootCnt = 0;
                        }
                    }
                });
                break;

            // Any other ID only frees the previous clip.
            default:
                break;
        }
    }
}
