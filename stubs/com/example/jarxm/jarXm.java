// Stand-in for the jar that holds the shared equalizer: MusicService puts it here.
package com.example.jarxm;

import android.media.audiofx.Equalizer;

public class jarXm
{
	public static Equalizer xmviva;
}
