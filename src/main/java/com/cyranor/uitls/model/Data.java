/*
 * Groups song lists under the JSON keys English, Hindi, Punjabi and Trending 50, and Gson fills
 * each list with its matching item type. Each getter returns the stored list itself, so changes
 * made by a caller show up here.
 */
package com.cyranor.uitls.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data{

	@SerializedName("English")
	private List<EnglishItem> english;

	@SerializedName("Hindi")
	private List<HindiItem> hindi;

	@SerializedName("Punjabi")
	private List<PunjabiItem> punjabi;

	/**
	 * The annotation is needed because the key Trending 50 contains a space and cannot be written
	 * as a Java field name.
	 */
	@SerializedName("Trending 50")
	private List<Trending50Item> trending50;

	public void setEnglish(List<EnglishItem> english){
		this.english = english;
	}

	public List<EnglishItem> getEnglish(){
		return english;
	}

	public void setHindi(List<HindiItem> hindi){
		this.hindi = hindi;
	}

	public List<HindiItem> getHindi(){
		return hindi;
	}

	public void setPunjabi(List<PunjabiItem> punjabi){
		this.punjabi = punjabi;
	}

	public List<PunjabiItem> getPunjabi(){
		return punjabi;
	}

	public void setTrending50(List<Trending50Item> trending50){
		this.trending50 = trending50;
	}

	public List<Trending50Item> getTrending50(){
		return trending50;
	}
}
