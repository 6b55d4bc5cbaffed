/*
 * Taps the item menu, the handle sword and the door gun on the started app and checks the sounds,
 * images and panels that result. pick opens the menu and taps an item; use also switches on, which
 * opens that item's panel. Door tests read the real wall clock: they expect a half close when the
 * clock second ends in 0 and a full close otherwise. awaitSecond waits for the right second before
 * each door tap.
 */
package jp.com.jallebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/**
 * The item menu, the handle sword and the door gun, tapped on the started app.
 */
public class ItemTest extends AppCase {
	static final int LEFT = R.id.handlesword_0_1;
	static final int CENTER = R.id.handlesword_1_1;
	static final int RIGHT = R.id.handlesword_2_1;
	static final int GUN = R.id.door_gun_1_1;
	static final int DOOR = R.id.door_gun_1_2;

	/** Picks an item from the menu. */
	void pick(int item) {
		tap(R.id.item_select);
		tap(item);
		// Lets work posted by the pick run before the next tap.
		idle(20);
	}

	/** Picks an item and switches on, opening its panel. */
	void use(int item) {
		pick(item);
		tap(SWITCH);
	}

	/** Waits, ten seconds at most, for a clock second that makes the door close half or fully. */
	void awaitSecond(boolean half) throws InterruptedException {
		while (true) {
			Calendar now = Calendar.getInstance();
			// Example: second 40 gives 0, so a half close; second 47 gives 7, so a full close.
			int second = now.get(Calendar.SECOND) % 10;
			// Requiring under 800 ms leaves at least 200 ms of the same second for the following
			// tap; since the pattern repeats every ten seconds, the wait is bounded.
			if (now.get(Calendar.MILLISECOND) < 800 && (second == 0) == half) {
				return;
			}
			// Calendar reads real time, so the thread sleeps here; idling the looper would not
			// move it.
			Thread.sleep(20);
		}
	}

	@Test
	public void itemMenuOpensAndCloses() {
		tap(R.id.item_select);
		assertTrue(view(R.id.item_door_gun).isShown());
		assertTrue(view(R.id.item_door_gun).isClickable());
		// While the menu is open, the switch takes no taps.
		assertFalse(view(SWITCH).isClickable());
		tap(R.id.item_select);
		assertFalse(view(R.id.item_door_gun).isShown());
		assertFalse(view(R.id.item_door_gun).isClickable());
		assertTrue(view(SWITCH).isClickable());
	}

	@Test
	public void changingItemPlaysItsSoundAndHangsItsPanel() {
		// Each row gives the menu item, the sound its pick plays, and the panel view that
		// switching on shows.
		int[][] items = {
			{R.id.item_handle_sword, R.raw.se_handlesword, CENTER},
			{R.id.item_door_gun, R.raw.door_shoot_on, DOOR},
			{R.id.item_shift_brace, R.raw.se_shiftbrace, R.id.brace_1},
		};
		for (int[] item : items) {
			pick(item[0]);
			assertPlaying(item[1]);
			assertFalse(view(R.id.item_door_gun).isShown());
			tap(SWITCH);
			assertTrue(view(item[2]).isShown());
			assertTrue(view(item[2]).isClickable());
			// Switches off again so the next pick starts from the same state.
			tap(SWITCH);
		}
	}

	@Test
	public void handleSwordTurnsAndHonks() {
		use(R.id.item_handle_sword);
		// Builds a HandleSword on the app only to read its car view ids.
		for (int car : new HandleSword(app).mShiftCarIDArray) {
			assertTrue(view(car).isClickable());
		}
		tap(CENTER);
		assertPlaying(R.raw.handle_horn);
		tap(LEFT);
		assertPlaying(R.raw.handle_turn);
		assertEquals(R.drawable.handlesword_left_x1_y1, image(CENTER));
	}

	@Test
	public void uTurnFromTheThirdTurnAndDriftOrClosingResetsTheCount() {
		// Trace: LEFT and RIGHT are turns one and two, the third LEFT plays the U-turn, CENTER
		// then drifts and the next CENTER honks. Later, LEFT and RIGHT followed by switching off
		// and on mean the next LEFT is a plain turn again.
		use(R.id.item_handle_sword);
		tap(LEFT);
		tap(RIGHT);
		assertPlaying(R.raw.handle_turn);
		tap(LEFT);
		assertPlaying(R.raw.handle_uturn);
		tap(CENTER);
		assertPlaying(R.raw.handle_drift_kaiten);
		tap(CENTER);
		assertPlaying(R.raw.handle_horn);
		tap(LEFT);
		tap(RIGHT);
		tap(SWITCH);
		tap(SWITCH);
		tap(LEFT);
		assertPlaying(R.raw.handle_turn);
	}

	@Test
	public void handleImagesComeBackAfter300ms() {
		use(R.id.item_handle_sword);
		tap(RIGHT);
		assertEquals(R.drawable.handlesword_right_x2_y1, image(RIGHT));
		// At 299 ms the pressed image still shows; one more millisecond restores all three.
		idle(299);
		assertEquals(R.drawable.handlesword_right_x0_y1, image(LEFT));
		idle(1);
		assertEquals(R.drawable.handlesword_x0_y1, image(LEFT));
		assertEquals(R.drawable.handlesword_x1_y1, image(CENTER));
		assertEquals(R.drawable.handlesword_x2_y1, image(RIGHT));
	}

	@Test
	public void doorClosesAndChargesThenGunShoots() throws InterruptedException {
		use(R.id.item_door_gun);
		awaitSecond(false);
		tap(DOOR);
		assertPlaying(R.raw.door_close);
		// 600 ms passes the 500 ms close sound, after which the charge must be playing.
		idle(600);
		assertPlaying(R.raw.door_charge);
		tap(GUN);
		assertPlaying(R.raw.door_shoot_on);
		// Kept before the next close, which the test expects to release this charge player.
		MediaPlayer charge = sound(R.raw.door_charge);
		awaitSecond(false);
		tap(DOOR);
		idle(600);
		assertEquals(State.END, shadowOf(charge).getState());
	}

	@Test
	public void sixShotsThenShootOffUntilTheNextFullClose() throws InterruptedException {
		use(R.id.item_door_gun);
		// Six shots play the shot sound; the seventh and later play the empty sound until a full
		// close.
		for (int i = 0; i < 6; i++) {
			tap(GUN);
			assertPlaying(R.raw.door_shoot_on);
		}
		tap(GUN);
		assertPlaying(R.raw.door_shoot_off);
		tap(GUN);
		assertPlaying(R.raw.door_shoot_off);
		awaitSecond(false);
		tap(DOOR);
		idle(600);
		tap(GUN);
		assertPlaying(R.raw.door_shoot_on);
	}

	@Test
	public void halfCloseChargesHalf() throws InterruptedException {
		use(R.id.item_door_gun);
		awaitSecond(true);
		tap(DOOR);
		assertPlaying(R.raw.door_close_half);
		idle(600);
		// A half close must create no full charge player at all.
		for (MediaPlayer player : players) {
			assertNotEquals(R.raw.door_charge, shadowOf(player).getSourceResId());
		}
		tap(GUN);
		assertPlaying(R.raw.door_charge_half);
	}
}
