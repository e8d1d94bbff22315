// Stand-in for com.rockerhieu.emojicon.emoji.EmojiData, a list of emojicons in the build of the
// emojicon library that the app used; the served emojicon 1.3.1 lacks it. It hands on to the served
// library's People list, the same array as com.rockerhieu.emojicon.a.a_2.a, so that the face pager
// and its page points count the same pages.
package com.rockerhieu.emojicon.emoji;

public class EmojiData {
	public static final Emojicon[] DATA = People.DATA;
}
