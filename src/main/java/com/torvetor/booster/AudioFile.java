/*
 * Static state shared by the screens and MusicService, which plays whichever id is stored here.
 */
package com.torvetor.booster;

/**
 * The current song, and the mark that an effect has changed.
 */
public class AudioFile
{
	public static long id;
	public static String song_name;
	public static String artist_name;
	/** Set to 1 whenever an effect changes. */
	public static int effectChanged;
}
