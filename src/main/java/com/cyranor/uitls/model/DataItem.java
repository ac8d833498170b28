/*
 * Describes a single song that Gson builds from JSON: title, singer, playback URL and thumbnail.
 * The mutators accept any string, including null, with no validation.
 */
package com.cyranor.uitls.model;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("music_thumbnail")
	private String musicThumbnail;

	@SerializedName("music_singer")
	private String musicSinger;

	/**
	 * Filled from the key music_url; a JSON null or a missing key both leave this field null.
	 */
	@SerializedName("music_url")
	private String musicUrl;

	@SerializedName("music_title")
	private String musicTitle;

	public void setMusicThumbnail(String musicThumbnail){
		this.musicThumbnail = musicThumbnail;
	}

	public String getMusicThumbnail(){
		return musicThumbnail;
	}

	public void setMusicSinger(String musicSinger){
		this.musicSinger = musicSinger;
	}

	public String getMusicSinger(){
		return musicSinger;
	}

	public void setMusicUrl(String musicUrl){
		this.musicUrl = musicUrl;
	}

	public String getMusicUrl(){
		return musicUrl;
	}

	public void setMusicTitle(String musicTitle){
		this.musicTitle = musicTitle;
	}

	public String getMusicTitle(){
		return musicTitle;
	}
}
