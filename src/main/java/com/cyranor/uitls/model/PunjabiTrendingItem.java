/*
 * Holds one entry from a trending Punjabi list, filled by Gson through the four music_ keys. Each
 * setter replaces a single field and touches no other state.
 */
package com.cyranor.uitls.model;

import com.google.gson.annotations.SerializedName;

public class PunjabiTrendingItem{

	@SerializedName("music_thumbnail")
	private String musicThumbnail;

	@SerializedName("music_singer")
	private String musicSinger;

	@SerializedName("music_url")
	private String musicUrl;

	/**
	 * Mapped from music_title; a duplicate key in the JSON is handled by Gson's parser, not by
	 * this class.
	 */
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
