package com.cyranor.uitls.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The music categories, in the order the picker lists them (e.g. "Trending 50" first).
 */
public class Databind{

	@SerializedName("language")
	private List<String> language;

	public List<String> getLanguage(){
		return language;
	}
}
