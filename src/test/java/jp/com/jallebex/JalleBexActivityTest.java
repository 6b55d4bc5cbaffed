/*
 * Checks the start screen and the shift brace flow on the started app. Switching on shows the
 * brace panel and loops a waiting sound. Tapping a car inserts it, and the lever (brace_1) opens
 * the brace, plays that car's change sound and light, and switches off. The finishing move switch
 * starts a full throttle loop that the next lever pull finishes. Since every sound lasts 500 ms,
 * idle(500) ends one sound, and idle(100) lets the lever's brace close.
 */
package jp.com.jallebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/**
 * The start and the shift brace jobs, tapped on the started app.
 */
public class JalleBexActivityTest extends AppCase {
	static final int LED = R.id.driver_led_1_0;

	/** A car's action: switch on, insert the car, pull the lever and let its sound end. */
	void action(int car) {
		tap(SWITCH);
		tap(car);
		tap(R.id.brace_1);
		idle(700);
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp")
	public void startScalesMainPlaysBootAndHangsTheShiftBrace() {
		assertNull(app.getActionBar());
		assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// min(1280/717, 720/276) = 1.785, as setLayout's comments work it out.
		assertEquals(116, view(SWITCH).getLayoutParams().width);
		assertEquals(164, view(SWITCH).getLayoutParams().height);
		assertEquals(348, view(LED).getLayoutParams().width);
		assertEquals(164, view(R.id.driver_led_1_1).getLayoutParams().height);
		assertPlaying(R.raw.boot);
		// At start the switch sounds are prepared but not started.
		assertEquals(State.PREPARED, state(R.raw.switch_on));
		assertEquals(State.PREPARED, state(R.raw.switch_off));
		assertEquals(113, view(R.id.brace_1).getLayoutParams().height);
		assertNotNull(view(R.id.shift_none));
		assertNotNull(view(R.id.item_door_gun));
		assertFalse(view(R.id.brace_1).isShown());
	}

	@Test
	public void switchOnOpensTheBraceAndLoopsWaitingAndOffClosesIt() {
		tap(SWITCH);
		assertTrue(view(R.id.brace_1).isShown());
		assertTrue(view(R.id.brace_1).isClickable());
		assertTrue(view(R.id.shift_maddoctor).isClickable());
		assertFalse(view(R.id.item_select).isClickable());
		assertPlaying(R.raw.switch_on);
		// After 500 ms the switch-on sound has ended and the looping waiting sound has taken over.
		idle(500);
		assertPlaying(R.raw.waiting);
		assertTrue(sound(R.raw.waiting).isLooping());
		assertEquals(R.drawable.anim_changing, background(LED));
		assertEquals(R.drawable.jallebex_led_x1_y0_000, image(LED));

		tap(SWITCH);
		assertFalse(view(R.id.brace_1).isShown());
		assertFalse(view(R.id.brace_1).isClickable());
		assertTrue(view(R.id.item_select).isClickable());
		// END means switching off released the waiting loop rather than only pausing it.
		assertEquals(State.END, state(R.raw.waiting));
		assertPlaying(R.raw.switch_off);
		assertEquals(R.drawable.jallebex_led_x1_y0, image(LED));
	}

	@Test
	public void insertingACarShowsItsClosedBrace() {
		tap(SWITCH);
		tap(R.id.shift_maxflare);
		assertEquals(R.drawable.brace_maxflare1_1, image(R.id.brace_1));
		assertEquals(R.drawable.brace_maxflare1_2, image(R.id.brace_2));
	}

	@Test
	public void noCarClearsCarAndMode() {
		// Trace: the speed action leaves the switch off; on, no car, off, then on again must bring
		// plain waiting, not the speed mode.
		action(R.id.shift_speed);
		tap(SWITCH);
		tap(R.id.shift_none);
		tap(SWITCH);
		tap(SWITCH);
		idle(500);
		assertPlaying(R.raw.waiting);
		assertEquals(R.drawable.anim_changing, background(LED));
	}

	@Test
	public void leverOpensTheBraceThenClosesTheSideAndPlaysTheChange() {
		tap(SWITCH);
		tap(R.id.shift_speed);
		tap(R.id.brace_1);
		assertEquals(R.drawable.brace_speed2_1, image(R.id.brace_1));
		assertEquals(R.drawable.brace_speed2_2, image(R.id.brace_2));
		// After 100 ms the brace shows closed again and hides, while the switch-off and change
		// sounds play.
		idle(100);
		assertEquals(R.drawable.brace_speed1_1, image(R.id.brace_1));
		assertFalse(view(R.id.brace_1).isShown());
		assertPlaying(R.raw.switch_off);
		assertPlaying(R.raw.change_speed);
		assertEquals(R.drawable.anim_change_speed, background(LED));
		// The switch takes no taps until the change sound ends; 500 ms later it is free again.
		assertFalse(view(SWITCH).isClickable());
		idle(500);
		assertEquals(R.drawable.jallebex_led_x1_y0, image(LED));
		assertTrue(view(SWITCH).isClickable());
		assertEquals(State.END, state(R.raw.change_speed));
	}

	@Test
	public void leverWithNoCarClosesTheSideAndFreesTheSwitch() {
		tap(SWITCH);
		// The lever with no car inserted still closes the panel and frees the switch.
		tap(R.id.brace_1);
		idle(100);
		assertFalse(view(R.id.brace_1).isShown());
		assertTrue(view(SWITCH).isClickable());
		tap(SWITCH);
		idle(500);
		assertPlaying(R.raw.waiting);
	}

	@Test
	public void finishingMoveThenLeverPlaysFullThrottle() {
		tap(SWITCH);
		tap(R.id.shift_wild);
		// Starts the finishing move, which also hides the car view (INVISIBLE, not GONE).
		tap(R.id.shiftbrace_sw_1_3);
		assertPlaying(R.raw.full_throttle_start);
		assertEquals(R.drawable.anim_hissatsu_start, background(LED));
		assertEquals(View.INVISIBLE, app.findViewById(R.id.shift_car).getVisibility());
		idle(500);
		assertPlaying(R.raw.full_throttle_waiting);
		assertTrue(sound(R.raw.full_throttle_waiting).isLooping());
		assertEquals(R.drawable.anim_hissatsu_waiting, background(LED));

		// A lever pull during the full throttle loop ends it and plays the car's full throttle
		// sound and light.
		tap(R.id.brace_1);
		idle(100);
		assertEquals(State.END, state(R.raw.full_throttle_waiting));
		assertPlaying(R.raw.full_throttle_wild);
		assertEquals(R.drawable.anim_full_throttle_wild, background(LED));
	}

	@Test
	public void leavingReleasesTheWaitingLoop() {
		tap(SWITCH);
		idle(500);
		controller.pause().stop();
		assertEquals(State.END, state(R.raw.waiting));
	}

	@Test
	public void leavingReleasesTheFullThrottleLoop() {
		tap(SWITCH);
		tap(R.id.shiftbrace_sw_1_3);
		// Stopped before the 500 ms start sound ends; after idling, the loop player created must
		// still end up released.
		controller.pause().stop();
		idle(500);
		assertEquals(State.END, state(R.raw.full_throttle_waiting));
	}

	@Test
	public void eachCarCodeReachesItsBraceSoundAndLight() {
		// Each row gives the car view, the brace image it shows, its change sound and its LED
		// background.
		int[][] cars = {
			{R.id.shift_speed, R.drawable.brace_speed1_1, R.raw.change_speed, R.drawable.anim_change_speed},
			{R.id.shift_wild, R.drawable.brace_wild1_1, R.raw.change_wild, R.drawable.anim_change_wild},
			{R.id.shift_technic, R.drawable.brace_technic1_1, R.raw.change_technic, R.drawable.anim_change_technic},
			{R.id.shift_maxflare, R.drawable.brace_maxflare1_1, R.raw.change_max_flare, R.drawable.anim_change_max_flare},
			{R.id.shift_funkyspike, R.drawable.brace_funkyspike1_1, R.raw.change_funky_spike, R.drawable.anim_change_funky_spike},
			{R.id.shift_midnightshadow, R.drawable.brace_midnightshadow1_1, R.raw.change_midnight_shadow, R.drawable.anim_change_midnight_shadow},
			{R.id.shift_justicehunter, R.drawable.brace_justicehunter1_1, R.raw.change_justice_hunter, R.drawable.anim_change_justice_hunter},
			{R.id.shift_spinmixer, R.drawable.brace_spinmixer1_1, R.raw.change_spin_mixer, R.drawable.anim_change_spin_mixer},
			{R.id.shift_massivemonster, R.drawable.brace_massivemonster1_1, R.raw.change_massive_monster, R.drawable.anim_change_massive_monster},
			{R.id.shift_dreamvegas, R.drawable.brace_dreamvegas1_1, R.raw.change_dream_vegas, R.drawable.anim_change_dream_vegas},
			{R.id.shift_rumbledump, R.drawable.brace_rumbledump1_1, R.raw.change_rumble_dump, R.drawable.anim_change_rumble_dump},
			{R.id.shift_maddoctor, R.drawable.brace_maddoctor1_1, R.raw.change_mad_doctor, R.drawable.anim_change_mad_doctor},
		};
		for (int[] car : cars) {
			tap(SWITCH);
			tap(car[0]);
			assertEquals(car[1], image(R.id.brace_1));
			tap(R.id.brace_1);
			idle(100);
			assertPlaying(car[2]);
			assertEquals(car[3], background(LED));
			// Lets the change sound end and the switch free up before the next car.
			idle(500);
		}
	}

	@Test
	public void speedWildAndTechnicLeaveTheirModeForTheNextSwitchOn() {
		// Each row gives a car, the looping shift-up sound its mode plays on the next switch-on,
		// and the LED image for it.
		int[][] modes = {
			{R.id.shift_speed, R.raw.shiftup_speed, R.drawable.jallebex_led_x1_y0_006},
			{R.id.shift_wild, R.raw.shiftup_wild, R.drawable.jallebex_led_x1_y0_030},
			{R.id.shift_technic, R.raw.shiftup_technic, R.drawable.jallebex_led_x1_y0_031},
		};
		for (int[] mode : modes) {
			action(mode[0]);
			tap(SWITCH);
			idle(500);
			assertPlaying(mode[1]);
			assertTrue(sound(mode[1]).isLooping());
			assertEquals(mode[2], image(LED));
			tap(SWITCH);
		}
		// Another car keeps the mode.
		action(R.id.shift_maxflare);
		tap(SWITCH);
		idle(500);
		// Technic was the last mode set, so it still plays after the other car's action.
		assertPlaying(R.raw.shiftup_technic);
	}

	@Test
	public void fullThrottleCountsForOneActionOnly() {
		tap(SWITCH);
		tap(R.id.shift_speed);
		// The full throttle is used by the first lever pull, so the second action plays the plain
		// change sound.
		tap(R.id.shiftbrace_sw_1_3);
		idle(500);
		tap(R.id.brace_1);
		idle(700);
		tap(SWITCH);
		tap(R.id.brace_1);
		idle(100);
		assertPlaying(R.raw.change_speed);
	}

	@Test
	public void switchOnEndingDuringTheFinishingMoveLeavesItsLight() {
		tap(SWITCH);
		// The finishing move comes at 250 ms, and 300 ms later the 500 ms switch-on sound has
		// ended. The waiting loop must be released, and the finishing light must stay.
		idle(250);
		tap(R.id.shiftbrace_sw_1_3);
		idle(300);
		assertEquals(State.END, state(R.raw.waiting));
		assertEquals(R.drawable.anim_hissatsu_start, background(LED));
		assertEquals(R.drawable.jallebex_led_x1_y0_000, image(LED));
	}
}
