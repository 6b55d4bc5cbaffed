package jp.com.jallebex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts JalleBex in Robolectric, its host: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** The host's part: the media player knows every sound, each half a second long. */
	static void host() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	@Test
	public void start() {
		host();
		Robolectric.buildActivity(JalleBexActivity.class).setup();
	}
}
