/*
 * Follows the path from launch to lyrics. The launcher intent resolves to MainActivity, and its
 * list shows the three bundled titles in file order. A tap on the second row starts
 * ActivityPlayLirik with position 1 and finishes the list, and the started screen shows Sanctus
 * with its lyrics.
 */
package com.FenbeTra.Catholic_Mass_Song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void theLauncherListsEverySongAndATapOpensItsLyrics() {
		MainActivity main = App.launch().get();
		assertEquals(MainActivity.class.getName(), main.getIntent().getComponent().getClassName());
		ListView list = main.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		String[] titles = {"Kyrie", "Sanctus", "Agnus Dei"};
		for (int i = 0; i < titles.length; i++)
			assertEquals(titles[i], list.getAdapter().getItem(i));

		shadowOf(list).performItemClick(1);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityPlayLirik.class.getName(), started.getComponent().getClassName());
		// The default of -1 tells a missing extra apart from the valid index 0.
		assertEquals(1, started.getIntExtra("position", -1));
		assertTrue(main.isFinishing());

		ActivityPlayLirik lyrics = Robolectric.buildActivity(ActivityPlayLirik.class, started).setup().get();
		assertEquals("Sanctus", ((TextView) lyrics.findViewById(R.id.selectedfile)).getText().toString());
		assertTrue(((TextView) lyrics.findViewById(R.id.txtview)).getText().toString().startsWith("Sanctus, Sanctus, Sanctus\nDominus Deus Sabaoth."));
		// getGlobalVisibleRect returns true only if part of the view is on screen, so this fails
		// if the lyrics are hidden or laid out off screen.
		assertTrue(lyrics.findViewById(R.id.txtview).getGlobalVisibleRect(new Rect()));
	}
}
