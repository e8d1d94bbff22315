// Stand-in for the obfuscated emojicon list com.rockerhieu.emojicon.a.a of the emojicon library build
// that the app used. It hands on to the same array as EmojiData.DATA (the served library's People).
package com.rockerhieu.emojicon.a;

import com.rockerhieu.emojicon.emoji.EmojiData;
import com.rockerhieu.emojicon.emoji.Emojicon;

public class a_2 {
	public static final Emojicon[] a = EmojiData.DATA;
}
