/*
 * Builds the song list screen. On the first creation in a process it fills the shared
 * SettingsClass.data from the bundled songs.json asset, then shows each song's title in the
 * ListView. A tap starts ActivityPlayLirik with the tapped row's index as the "position" extra and
 * finishes this screen. Titles are added in the list's own order, so a row position is also the
 * index of its song in SettingsClass.data.
 */
package com.FenbeTra.Catholic_Mass_Song;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The list of songs; a tap on one opens it on the lyrics screen
 */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The static list lives as long as the process, so loading only while it is empty keeps a
		// recreated screen from appending the same songs a second time.
		if (SettingsClass.data.isEmpty())
			loadSongs();

		List<String> titles = new ArrayList<String>();
		for (Lagu lagu : SettingsClass.data)
			titles.add(lagu.getJudulLagu());

		ListView list = findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, ActivityPlayLirik.class);
				intent.putExtra("position", position);
				startActivity(intent);
				// the lyrics screen starts this list anew when it goes back
				finish();
			}
		});
	}

	private void loadSongs() {
		try (Scanner scanner = new Scanner(getAssets().open("songs.json"), "UTF-8")) {
			// The "\\A" delimiter matches only at the start of the input, so next() returns the
			// whole file as one token for the JSON parser.
			JSONArray songs = new JSONArray(scanner.useDelimiter("\\A").next());
			for (int i = 0; i < songs.length(); i++) {
				JSONObject song = songs.getJSONObject(i);
				// Each entry needs the "judul", "lirik" and "url" keys, or getString throws
				// JSONException.
				SettingsClass.data.add(new Lagu(song.getString("judul"), song.getString("lirik"), song.getString("url")));
			}
		} catch (IOException | JSONException e) {
			// Rethrowing as an unchecked exception makes onCreate fail loudly instead of showing
			// an empty list.
			throw new IllegalStateException("The song data file can't be read", e);
		}
	}
}
