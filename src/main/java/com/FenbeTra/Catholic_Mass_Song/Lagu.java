package com.FenbeTra.Catholic_Mass_Song;

/**
 * A song: its title, its lyrics as HTML, and an http(s) URL or the path of an audio file under assets
 */
public class Lagu {

	private final String judulLagu;
	private final String lirikLagu;
	private final String urlLagu;

	/**
	 * The fields are final, so a song never changes once built, and no argument is checked.
	 */
	public Lagu(String judulLagu, String lirikLagu, String urlLagu) {
		this.judulLagu = judulLagu;
		this.lirikLagu = lirikLagu;
		this.urlLagu = urlLagu;
	}

	public String getJudulLagu() {
		return judulLagu;
	}

	public String getLirikLagu() {
		return lirikLagu;
	}

	public String getUrlLagu() {
		return urlLagu;
	}
}
