/*
 * Base for the app's Robolectric tests. Before each test it gives every sound a 500 ms duration
 * through Start.host, records each MediaPlayer the app creates, and builds the activity through
 * its resume. Subclasses tap views, let the looper clock run with idle, and then check sounds by
 * raw resource id through the newest matching player. They also read a view's image or background
 * back as the drawable resource it came from.
 */
package jp.com.jallebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/**
 * Starts the app as Start does, taps its views and reads what it plays and shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	static final int SWITCH = R.id.driver_sw_1_0;
	/**
	 * Holds the players in creation order, filled by the create listener; sound scans from the
	 * end, so a newer player for the same sound wins.
	 */
	final List<MediaPlayer> players = new ArrayList<>();
	ActivityController<JalleBexActivity> controller;
	JalleBexActivity app;

	@Before
	public void start() {
		Start.host();
		// Registered before the activity is built, so players made during its start, such as boot,
		// are recorded too.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		controller = Robolectric.buildActivity(JalleBexActivity.class).setup();
		app = controller.get();
	}

	ImageView view(int id) {
		return app.findViewById(id);
	}

	void tap(int id) {
		view(id).performClick();
	}

	/** Lets the host's clock pass: posted work, layout and sound completions run. */
	void idle(long ms) {
		// Advances the paused main looper's clock; idle(500) lets a 500 ms sound run to
		// completion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The last player made from this sound. */
	MediaPlayer sound(int raw) {
		for (int i = players.size() - 1; i >= 0; i--) {
			if (shadowOf(players.get(i)).getSourceResId() == raw) {
				return players.get(i);
			}
		}
		throw new AssertionError("no player for " + app.getResources().getResourceEntryName(raw));
	}

	State state(int raw) {
		return shadowOf(sound(raw)).getState();
	}

	void assertPlaying(int raw) {
		assertEquals(app.getResources().getResourceEntryName(raw), State.STARTED, state(raw));
	}

	int resource(Drawable drawable) {
		// Returns 0 when there is no drawable, so comparing it with an expected id fails an
		// assertion rather than throwing.
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	int image(int id) {
		return resource(view(id).getDrawable());
	}

	int background(int id) {
		return resource(view(id).getBackground());
	}
}
