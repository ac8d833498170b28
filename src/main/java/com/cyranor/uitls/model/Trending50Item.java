/*
 * Models one song in the list Data keeps under the key Trending 50, filled by Gson. It shares its
 * four music_ keys with every other item class here.
 */
package com.cyranor.uitls.model;

import com.google.gson.annotations.SerializedName;

public class Trending50Item{

	@SerializedName("music_thumbnail")
	private String musicThumbnail;

	@SerializedName("music_singer")
	private String musicSinger;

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

	/**
	 * Returns whatever music_url held in the JSON, or null if that key was missing or set to null.
	 */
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
